/*
 * Logs a user in by username and password. The fields and a loading overlay are styled for day or
 * night mode once, when the view is built. A tap on the login button runs a chain of local checks
 * and then passes the filtered credentials, the device IP, the handler and the code 0 to
 * UserController.UserLogin, showing the overlay. The handler hides the overlay again; on a usable
 * result it stores the parsed user, the logged-in flag and the phone number, then closes the
 * screen. The action bar also leads to registration and to password reset.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.Validator;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 登陆界面
 * 
 */
public class LoginActivity extends BaseTitleActivity{
	
	
	private EditText phone_number,phone_number_password;
	private Button login_btn;
	private TextView forgot_password;
	private RelativeLayout login_relativeLayout,relativelayout_login_bg;
	private UserInfo userInfo;
	private FrameLayout fl_fragmen;
	private ProgressBar mprogressbar;
	private View view_line;
	
	@Override
	public void setContentView() {
		// Registering with AppManager lets killActivity close this screen later. The layout must
		// exist before initView looks up views.
		setContentView(R.layout.activity_login);
		AppManager.getInstance().addActivity(this);
        initView();
	}
	
	@Override
    public void initWidget() {
    	super.initWidget();
    	setActionBarTitle("登录");
    	setRightText("注册");
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		mprogressbar = (ProgressBar)findViewById(R.id.progressbar);
		// Only the spinner's animation depends on night mode; which frames it uses is fixed here
		// and never changed afterwards.
		if(AboutController.getNightModle(LoginActivity.this)){
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
		}else{
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
		}
		view_line = findViewById(R.id.view_line);
		login_relativeLayout = (RelativeLayout)findViewById(R.id.login_relativeLayout);
		relativelayout_login_bg = (RelativeLayout)findViewById(R.id.relativelayout_login_bg);
		fl_fragmen = (FrameLayout)findViewById(R.id.fl_fragmen);
		// This frame stays hidden until a login request is sent. doLogin shows it and the handler
		// hides it on any reply with what 0.
		fl_fragmen.setVisibility(View.GONE);
		phone_number = (EditText)findViewById(R.id.phone_number);
		phone_number_password = (EditText)findViewById(R.id.phone_number_password);
		login_btn = (Button)findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		forgot_password = (TextView)findViewById(R.id.forgot_password);
		forgot_password.setOnClickListener(this);
		if(AboutController.getNightModle(LoginActivity.this)){
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			relativelayout_login_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			phone_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			login_relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			login_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
			login_btn.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			view_line.setBackgroundColor(getResources().getColor(R.color.about_color_c1));
			phone_number.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			phone_number.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			phone_number_password.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			phone_number_password.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			forgot_password.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
		}else{
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			relativelayout_login_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
			phone_number.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			login_relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			login_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
			login_btn.setTextColor(getResources().getColor(R.color.white));
			view_line.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_line));
			phone_number.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			phone_number.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			phone_number_password.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			phone_number_password.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			forgot_password.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
		}
	}
	
	/**
	 * The IP is read before any input is checked, on whichever network is in use.
	 */
	private void doLogin(){
		// Both values are trimmed here, but the whitespace inside them is left until StringFilter
		// runs at send time.
		String phone = phone_number.getText().toString().trim();
		String pwd = phone_number_password.getText().toString().trim();
		String ip = NetworkUtil.getIp();
		
		// The network is checked first, then both fields are checked for being non-empty, then the
		// username length and format, then the password length. Only the first failure produces a
		// toast.
		if(NetworkUtil.isNetworkConnected(LoginActivity.this)){
			if(phone!=null&&!phone.isEmpty()){
				if(pwd!=null&&!pwd.isEmpty()){
					// Accepts 3 to 20 characters, so "ab" (2) and a 21-character name are both
					// rejected.
					if(phone.length()>2&&phone.length()<21){
						if(Validator.isUsername(phone)){
							// Accepts 6 to 16 characters; "12345" fails and "123456" passes.
							if(pwd.length()>5&&pwd.length()<17){
								 fl_fragmen.setVisibility(View.VISIBLE);
								 // Lengths were measured before filtering, so a password "abc def"
								 // (7 characters) passes the check but is sent as "abcdef".
								 UserController.UserLogin(StringFilter(phone),StringFilter(pwd),ip, handler, 0);
							}else{
								Utils.initToast(LoginActivity.this, "密码请输入6-16个字符,区分大小写！");
							}
						}else{
							Utils.initToast(LoginActivity.this, "请输入正确的用户名格式（小写英文字符、数字、下划线均可）！");
						}
					}else{
						Utils.initToast(LoginActivity.this, "用户名请输入3~20个字符（小写英文字符、数字、下划线均可）！");
					}
				}else{
					Utils.initToast(LoginActivity.this, "请输入您的密码！");
				}
			}else{
				Utils.initToast(LoginActivity.this, "请输入您的账号！");
			}
		}else{
			Utils.initToast(LoginActivity.this, "请检查当前网络连接！");
		}
		
	}
	
    /**
     * Removes every 『 and 』 and every whitespace character, including inner spaces and line
     * breaks; for example, "a b\n" becomes "ab". It is static and is used on both credentials
     * before sending.
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
    	String regEx = "[『』\n\r\\s]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }
    
    /**
     * The character class matches '(' and ')' and every character from U+4E00 to U+9FA5, so
     * "a(中)b" becomes "ab".
     */
    protected String stringFilter(String str) throws PatternSyntaxException { 
        String regEx = "[(\\u4e00-\\u9fa5)]"; 
        Pattern p = Pattern.compile(regEx); 
        return p.matcher(str).replaceAll("").trim(); 
    }
	
	/**
	 * Handles messages with what 0, the code passed to UserLogin, and treats msg.obj's string as
	 * the login result.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				// The literal text "null" counts as a failed login, just like an empty result.
				if(result!=null&&!result.isEmpty()&&!result.equals("null")){
					userInfo = UserController.getUserInfo(result);
					UserController.setUserLogin(LoginActivity.this, true);
					UserController.setBDUserInfo(LoginActivity.this, userInfo);
					// The user info, the logged-in flag and the phone number are all saved before
					// the screen closes, so a later screen reading them sees a complete login.
					UserController.setDBUserPhone(LoginActivity.this, userInfo.getPhone_number());
					AppManager.getInstance().killActivity(LoginActivity.this);
				}else{
					Utils.initToast(LoginActivity.this, "请输入正确的账号信息！");
				}
				// The overlay is hidden on both success and failure, so the user can retry after
				// an error.
				fl_fragmen.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v){
		// Unlike the password screen, this method does not call super.onClick, so every click this
		// screen handles must be dispatched here.
		switch (v.getId()) {
		case R.id.iv_actionbar_left:
			AppManager.getInstance().killActivity(this);
			break;
		// Registration replaces this screen: login is closed after RegisterActivity starts.
		case R.id.ab_right:
			Intent intent_register = new Intent();
			intent_register.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(intent_register);
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.login_btn:
			doLogin();
			break;
		// Login is not closed here, so leaving the reset screen returns to it.
		case R.id.forgot_password:
			Intent intent_pwd = new Intent();
			intent_pwd.setClass(LoginActivity.this, ResetPasswordActivity1.class);
			startActivity(intent_pwd);
			break;
			
		default:
			break;
		}
	}
}
