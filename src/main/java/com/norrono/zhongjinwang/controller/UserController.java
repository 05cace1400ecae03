/*
 * Groups the account operations: login, registration, nickname, phone and password changes go to
 * the user server, while login state, the bound phone and a small profile snapshot are kept in
 * SharedPreferences. Each network method builds name-value pairs and starts either an
 * HttpPostThread or an HttpGetThread with the caller's Handler and code, leaving the outcome to
 * that Handler. getUserInfo turns a JSON reply into a UserInfo, which setBDUserInfo can store and
 * getBDUserInfo rebuild later, while isUserLogin and setUserLogin track a single flag kept apart
 * from that profile.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.entitiy.about.Phone;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.HttpGetThread;
import com.norrono.zhongjinwang.util.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserController {

	// 用户登录
	public static void UserLogin(String user_name, String user_pas,
			String userIp, Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	      // Login sends the user name under the key mobile, while UserRegister sends it as
	      // userName; keys go out exactly as written.
	      params.add(new BasicNameValuePair("mobile", user_name));
	      params.add(new BasicNameValuePair("pwd", user_pas));
	      params.add(new BasicNameValuePair("Ip", userIp));
		new HttpPostThread(params, handler, code, "http://203.0.113.39:1008/AppUser/Login").start();
	}

	// 用户注册
	public static void UserRegister(String user_name, String user_pas,
			String userIp, Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	      params.add(new BasicNameValuePair("userName", user_name));
	      params.add(new BasicNameValuePair("password", user_pas));
	      params.add(new BasicNameValuePair("Ip", userIp));
		new HttpPostThread(params, handler, code, "http://203.0.113.39:1008/AppUser/UserRegister")
				.start();
	}

	// 判断是否已经登录
	public static boolean isUserLogin(Context context) {
		SharedPreferences shared = context.getSharedPreferences(
				"User_Login", Context.MODE_PRIVATE);
		// False until setUserLogin(context, true) has been committed, so a fresh install reads as
		// logged out.
		return shared.getBoolean("ISLOGIN", false);
	}

	// 设置登录状态
	public static void setUserLogin(Context context, boolean islogin) {
		SharedPreferences shared = context.getSharedPreferences(
				"User_Login", Context.MODE_PRIVATE);
		shared.edit().putBoolean("ISLOGIN", islogin)
				.commit();
	}

	// 解析用户登录注册信息
	public static UserInfo getUserInfo(String json) {
		UserInfo userinfo = null;
		// A null json yields null without parsing; otherwise the value returned is whatever
		// JSON.parseObject produces for UserInfo.
		if (json != null) {
			userinfo = new UserInfo();
			userinfo = JSON.parseObject(json, UserInfo.class);

		}
		return userinfo;
	}

	// 存入用户绑定手机号
	public static void setDBUserPhone(Context context, String phone) {
		// The number passes through a Phone object before being stored under mphone, the same key
		// getDBUserPhone reads.
		Phone userp = new Phone();
		userp.setMphone(phone);
		SharedPreferences shared = context.getSharedPreferences(
				"User_info_phone", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("mphone", userp.getMphone());
		editor.commit();
	}

	// 获取用户绑定手机号
	public static Phone getDBUserPhone(Context context) {
		Phone userPhone = new Phone();
		SharedPreferences shared = context.getSharedPreferences(
				"User_info_phone", Context.MODE_PRIVATE);
		// A Phone is returned in every case; if nothing was stored its number is an empty string
		// rather than null.
		userPhone.setMphone(shared.getString("mphone", ""));
		return userPhone;
	}

	// 存入本地保存用户信息
	public static void setBDUserInfo(Context context, UserInfo userInfo) {
		SharedPreferences shared = context.getSharedPreferences(
				"User_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// userInfo must be non-null; four fields are written under fixed keys, and getBDUserInfo
		// reads back exactly these four.
		editor.putInt("User_Id", userInfo.getUser_Id());
		editor.putString("UserNickName",
				userInfo.getUserNickName());
		editor.putString("UserAvatar", userInfo.getUserAvatar());
		editor.putString("phone_number",
				userInfo.getPhone_number());
		editor.commit();
	}

	// 获取本地保存用户信息
	public static UserInfo getBDUserInfo(Context context) {
		UserInfo userInfo = new UserInfo();
		SharedPreferences shared = context.getSharedPreferences(
				"User_info", Context.MODE_PRIVATE);
		// Missing values fall back to 0 for the id and empty strings for the rest, so a user never
		// saved comes back with id 0; any other UserInfo fields stay as a new instance leaves
		// them.
		userInfo.setUser_Id((shared.getInt("User_Id", 0)));
		userInfo.setUserNickName(shared.getString("UserNickName", ""));
		userInfo.setUserAvatar((shared
				.getString("UserAvatar", "")));
		userInfo.setPhone_number((shared
				.getString("phone_number", "")));
		return userInfo;
	}

	// 更改用户昵称
	public static void UserNicknameChanage(int user_id, String newNickName,
			Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The nickname, phone code, bind and mobile calls go through HttpGetThread, while login,
		// register and both password calls use HttpPostThread; the id becomes a string by
		// concatenation.
		params.add(new BasicNameValuePair("uid", user_id + ""));
		params.add(new BasicNameValuePair("nickname", newNickName));
		new HttpGetThread(params, handler, code,
				"http://203.0.113.39:1008/AppUser/UpdateNickname").start();
	}
	//获取手机验证码
	public static void GetPhoneCode(String mphone, Handler handler, int code){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mphone));
		new HttpGetThread(params, handler, code,
				"http://203.0.113.39:1008/AppUser/SendValidateCodeByMobile").start();
	}
	//绑定手机号
	public static void BinDingPhone(int userId, String phone,String type, String userIp, Handler handler,int code){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", userId + ""));
		// Key case differs between calls, Mobile here and mobile in UpdateMobile and GetPhoneCode,
		// and each is sent as written.
		params.add(new BasicNameValuePair("Mobile",phone));
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("Ip",userIp));
		new HttpGetThread(params, handler, code,
				"http://203.0.113.39:1008/AppUser/BindMobile").start();
	}
   //找回密码
	public static void FindPassword(String phone, String newPass, Handler handler,int code){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Mobile",phone));
		params.add(new BasicNameValuePair("newpwd",newPass));
		new HttpPostThread(params, handler, code,
				"http://203.0.113.39:1008/AppUser/FindPassword").start();
	}
	//更改密码
	public static void UpdatePassword(int userId, String newPass,String oldPass,Handler handler,int code){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid",userId + ""));
		// newPwd is camel-cased but oldpwd is not; both go out as written along with uid.
		params.add(new BasicNameValuePair("newPwd",newPass));
		params.add(new BasicNameValuePair("oldpwd",oldPass));
		new HttpPostThread(params, handler, code,
				"http://203.0.113.39:1008/AppUser/UpdatePassword").start();
	}
	//更改手机号
	public static void UpdateMobile(int userId, String newphone, Handler handler,int code){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", userId+""));
		params.add(new BasicNameValuePair("mobile", newphone));
		new HttpGetThread(params, handler, code,
				"http://203.0.113.39:1008/AppUser/UpdateMobile").start();
	}
}
