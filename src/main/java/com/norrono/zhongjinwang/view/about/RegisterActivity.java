/*
 * Registers a new account and then signs it in. Tapping the image draws a captcha from the Code
 * singleton, and tapping the register button makes doRegister read and check the fields. If every
 * check passes, it sends a register request through UserController with this activity's Handler
 * and tag 0. A "1" reply starts a login request tagged 1, and a login reply saves the user and
 * closes both this screen and LoginActivity. The phone, pwd and ip fields are filled once by
 * getmessage and reused by both requests.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.Code;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.Validator;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 注册
 */
public class RegisterActivity extends BaseTitleActivity{
	private EditText username;
	private EditText password;
	private EditText code;
	private Button register_btn;
	private ImageView get_code;
	/**
	 * Text of the captcha last drawn; it stays null until the image has been tapped once, so
	 * before that no typed code can match it.
	 */
	private String mycode = null;
	private Bitmap bitmap_code = null;
	/**
	 * Trimmed account text stored by getmessage; doLogin reuses it, so the login uses the name
	 * that was registered even if the field is edited afterwards.
	 */
	private String phone;
	private String pwd;
	private String ip;
	/**
	 * Shown only while a register request is pending; the handler hides it again after each reply.
	 */
	private FrameLayout fl_fragmen;
	private UserInfo userInfo;
	private RelativeLayout register_relativeLayout_phone;
	private RelativeLayout register_relativeLayout_pwd;
	private RelativeLayout register_relativeLayout_code;
	private RelativeLayout relativelayout_register_bg;
	private ProgressBar mprogressbar;
	private View view_line;

	@Override
	public void setContentView() {
		// The layout has to be set before initView, because initView's findViewById calls look
		// views up in it.
		setContentView(R.layout.activity_register);
		AppManager.getInstance().addActivity(this); // 将活动添加到栈中
		initView();// 初始化内容
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("注册");
		setRightText("登录");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here has to match the one passed to onPageEnd in onPause so the
		// analytics page is closed.
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化布局和控件
	 */
	private void initView() {
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		// The night-mode flag chooses the loading animation here and every color below. Both
		// branches style the same set of views, so nothing from the other theme is left over.
		if(AboutController.getNightModle(this)){
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
		}else {
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
		}
		
		view_line = findViewById(R.id.view_line);
		register_relativeLayout_code =  (RelativeLayout) findViewById(R.id.register_relativeLayout_code);
		register_relativeLayout_pwd =  (RelativeLayout) findViewById(R.id.register_relativeLayout_pwd);
		register_relativeLayout_phone =  (RelativeLayout) findViewById(R.id.register_relativeLayout_phone);
		relativelayout_register_bg =  (RelativeLayout) findViewById(R.id.relativelayout_register_bg);
		
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		// Hidden at start; doRegister makes it visible just before sending the request.
		fl_fragmen.setVisibility(View.GONE);
		username = (EditText) findViewById(R.id.phone_number);
		password = (EditText) findViewById(R.id.password);
		code = (EditText) findViewById(R.id.code);
		// The captcha field opens the phone keypad.
		code.setInputType(InputType.TYPE_CLASS_PHONE);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		get_code = (ImageView) findViewById(R.id.get_code);
		// Both clicks go to this activity's onClick, which routes them by view id.
		get_code.setOnClickListener(this);
		
		if(AboutController.getNightModle(this)) {
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			relativelayout_register_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			register_relativeLayout_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			register_relativeLayout_pwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			register_relativeLayout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
			register_btn.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			
			view_line.setBackgroundColor(getResources().getColor(R.color.about_color_c1));
			username.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			username.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			
			password.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			password.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			
			code.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			code.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			// This ImageView alpha takes 0 to 255, so 175 dims the captcha image in night mode and
			// 255 below makes it fully opaque.
			get_code.setAlpha(175);
		}else {
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			relativelayout_register_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
			register_relativeLayout_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			register_relativeLayout_pwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			register_relativeLayout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
			register_btn.setTextColor(getResources().getColor(R.color.white));
			
			view_line.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_line));
			username.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			username.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			
			password.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			password.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			
			code.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			code.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			get_code.setAlpha(255);
		}
	}
	
	/**
	 * 点击显示图片验证码的方法实现
	 */
	private void dogetcode() {
		// The code is read from the same singleton right after the bitmap is created, and
		// doRegister compares the typed text with it.
		bitmap_code = Code.getInstance().createBitmap();
		get_code.setImageBitmap(bitmap_code);
		mycode = Code.getInstance().getCode();
	}
	
	/**
	 * 验证是否为中文
	 * @throws PatternSyntaxException
	 */
	protected String stringFilter(String str) throws PatternSyntaxException {
		// The class covers the characters from U+4E00 to U+9FA5.
		String regEx = "[\\u4e00-\\u9fa5]";//用来判断是不是中文
		Pattern p = Pattern.compile(regEx);
		// Every matching character is removed before trimming, so "ab中c" becomes "abc". A caller
		// that gets back something other than its input knows the input held such a character.
		return p.matcher(str).replaceAll("").trim();
	}
	
	/**
	 * 用户的注册页
	 */
	private void doRegister() {
		// This has to run first, because every check below reads the phone and pwd fields it
		// fills.
		getmessage();
		String myphone = stringFilter(phone); // 验证是否包含中文
		String codenumber = code.getText().toString().trim();
		String mypwd = stringFilter(pwd); // 验证是否包含中文
		
		// Checks run in a fixed order: network, account present, account format, account length,
		// password present, password characters, password length, code present, code match. Only
		// the first failing check shows its toast.
		if(NetworkUtil.isNetworkConnected(this)) {// 判断网络
			if(phone != null && !phone.isEmpty()){
				if(myphone.equals(phone) && Validator.isUsername(phone)){
					// Accepts lengths 3 to 20, so "ab" stops here and "abc" goes on.
					if(phone.length() > 2 && phone.length() < 21){
						if(pwd != null && !pwd.isEmpty()){
							if(mypwd.equals(pwd)){
								// Accepts lengths 6 to 16, so "12345" is rejected and "123456"
								// passes.
								if(pwd.length() > 5 && pwd.length() < 17){
									if(codenumber != null && !codenumber.isEmpty()){
										// The comparison is exact and case-sensitive against the
										// stored captcha. While mycode is null it returns false,
										// so the wrong-code toast shows.
										if(codenumber.equals(mycode)){
											fl_fragmen.setVisibility(View.VISIBLE);
											// Tag 0 sends the reply to the handler's register
											// case.
											UserController.UserRegister(phone, pwd, ip, handler, 0);
										}else{
											Utils.initToast(RegisterActivity.this, "请输入正确的验证码！");
										}
									}else{
										Utils.initToast(RegisterActivity.this, "验证码为空！");
									}
								}else{
									Utils.initToast(RegisterActivity.this, "密码请输入6-16个字符,区分大小写！");
								}
							}else{
								Utils.initToast(RegisterActivity.this, "密码不能为中文！");
							}
						}else{
							Utils.initToast(RegisterActivity.this, "请输入您的密码！");
						}
					}else{
						Utils.initToast(RegisterActivity.this, "账号请输入3~20个字符（英文字符、数字、下划线均可）");
					}
				}else{
					Utils.initToast(RegisterActivity.this, "用户名格式错误（英文字符、数字、下划线均可）！");
				}
			}else{
				Utils.initToast(RegisterActivity.this, "请输入您的账号！");
			}
		}else{
			Utils.initToast(RegisterActivity.this, "请检查当前网络连接！");
		}
	}

	/**
	 * 获得手机输入的账号密码，及网络ip
	 */
	private void getmessage() {
		phone = username.getText().toString().trim();
		pwd = LoginActivity.StringFilter(password.getText().toString().trim()); // 与登录时一样过滤，否则含空白的密码登录不上
		// 获取当前正在使用的网络ip
		ip = NetworkUtil.getIp();
	}
	
	/**
	 * 注册后自动登录
	 */
	protected void doLogin() {
		
		if(NetworkUtil.isNetworkConnected(this)) {// 判断网络
			// Tag 1 sends the reply to the handler's login case. Phone, pwd and ip are the values
			// getmessage stored for the register request.
			UserController.UserLogin(phone, pwd, ip, handler, 1);
		}else{
			Utils.initToast(RegisterActivity.this, "请检查当前网络连接！");
		}
	}
	
	/**
	 * 注册和登录操作的UI处理
	 */
	private Handler handler = new Handler(){
		// Messages are told apart by msg.what: 0 is a register reply and 1 is a login reply.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 注册
				// The reply is a status code: "1" means registered, "2" a duplicate name, "-1" an
				// empty name or password, and "-2" a failure. Any other value shows no toast.
				String result_register = msg.obj.toString();
				if(result_register != null) {
					switch (result_register) {
					case "1":// 注册成功，
						Utils.initToast(RegisterActivity.this, "注册成功！");
						// The login starts only after a "1" reply, so the account being signed in
						// already exists.
						doLogin();
						break;
					case "2":// 用户名重复
						Utils.initToast(RegisterActivity.this, "用户名重复！");
						break;
					case "-1":// 用户名或密码为空
						Utils.initToast(RegisterActivity.this, "用户名或密码为空！");
						break;
					case "-2":// 注册失败
						Utils.initToast(RegisterActivity.this, "注册失败！");
						break;
					default:
						break;
					}
				}
				// This runs after every register reply, including "1", so the login request runs
				// with the overlay hidden.
				fl_fragmen.setVisibility(View.GONE);
				break;
				
			case 1:// 登录
				String result_login = msg.obj.toString();
				// A non-empty reply counts as a successful login and is parsed as user data; an
				// empty reply counts as a failure.
				if(result_login != null && !result_login.isEmpty()) {
					Utils.initToast(RegisterActivity.this, "登录成功！");
					// The reply is parsed first because the saved user info and saved phone both
					// come from the parsed userInfo.
					userInfo = UserController.getUserInfo(result_login);
					UserController.setUserLogin(RegisterActivity.this, true); // 设置用户的登录状态
					UserController.setBDUserInfo(RegisterActivity.this, userInfo);  //保存用户信息
					UserController.setDBUserPhone(RegisterActivity.this, userInfo.getPhone_number());
					// Both branches close this screen and LoginActivity, so the user returns to
					// whatever screen came before them.
					AppManager.getInstance().killActivity(RegisterActivity.this);
					AppManager.getInstance().killActivity(LoginActivity.class);
				}else {
					Utils.initToast(RegisterActivity.this, "登录失败！");
					AppManager.getInstance().killActivity(RegisterActivity.this);
					AppManager.getInstance().killActivity(LoginActivity.class);
				}
				fl_fragmen.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View view) {
		// The base class sees every click first; the cases below handle only this screen's views.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.get_code: // 验证码图片
			dogetcode();
			break;
			
		case R.id.register_btn:// 注册
			doRegister();
			break;
			
		case R.id.iv_actionbar_left: //点击退出当前页
			AppManager.getInstance().killActivity(RegisterActivity.this);
			break;		
		
		// The login screen opens and this screen closes, so pressing back from login does not
		// return here.
		case R.id.ab_right: //跳转到登录页
			Intent intent_register = new Intent();
			intent_register.setClass(RegisterActivity.this, LoginActivity.class);
			startActivity(intent_register);
			AppManager.getInstance().killActivity(RegisterActivity.this);
			break;
			
		default:
			break;
		}
	}

}
