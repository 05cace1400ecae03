/*
 * User record filled by fastjson. Each field is mapped through JSONField to a capitalized JSON key
 * such as User_Id or UserNickName. user_Id is a primitive int, so an absent key leaves it at 0.
 */
package com.norrono.zhongjinwang.entitiy.about;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息（登录、改昵称的返回）
 */
public class UserInfo {
	@JSONField(name = "User_Id")
	private int user_Id;
	@JSONField(name = "UserNickName")
	private String userNickName;
	@JSONField(name = "UserAvatar")
	private String userAvatar;
	@JSONField(name = "Phone_number")
	private String phone_number;

	public int getUser_Id() {
		return user_Id;
	}

	public void setUser_Id(int user_Id) {
		this.user_Id = user_Id;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
}
