/*
 * Handles the first step of password recovery, where the user enters a phone number and an image
 * captcha. Tapping the code button draws a new captcha from the Code singleton onto that button
 * and stores its text in mycode. Tapping the next button compares the typed code with mycode and,
 * on a match, starts ResetPasswordActivity2 with the phone number under the extra "phone". Night
 * mode chooses all colors and backgrounds once, in initView.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.Code;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记密码
 */
public class ResetPasswordActivity1 extends BaseTitleActivity{
	private EditText phone_number_resetpwd;
	private EditText code_reset_pwd;
	private Button get_code_resetpwd;
	private Button reset_pwd_btn;
	private Bitmap bitmap_code = null;
	/**
	 * Text of the captcha currently on the button; it stays null until the first tap, so doNext
	 * rejects every code before then.
	 */
	private String mycode = null;
	private RelativeLayout rl_bottom_bg;
	private RelativeLayout resetpwd_relativelayout_code;
	@Override
	public void setContentView() {
		// The layout has to be set before initView looks up its views.
		setContentView(R.layout.activity_reset_pwd1_1);
		AppManager.getInstance().addActivity(this); //将活动添加到栈中
		initView(); //初始化内容
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("找回密码");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ResetPasswordActivity1");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ResetPasswordActivity1");
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
		resetpwd_relativelayout_code = (RelativeLayout) findViewById(R.id.resetpwd_relativelayout_code);
		View line =  findViewById(R.id.view_line);
		phone_number_resetpwd = (EditText) findViewById(R.id.phone_number_resetpwd);
		// The phone field and the captcha field below both open the phone keypad.
		phone_number_resetpwd.setInputType(InputType.TYPE_CLASS_PHONE);
		
		code_reset_pwd = (EditText) findViewById(R.id.code_reset_pwd);
		code_reset_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
		
		get_code_resetpwd = (Button) findViewById(R.id.get_code_resetpwd);
		get_code_resetpwd.setOnClickListener(this);
		
		reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn);
		reset_pwd_btn.setOnClickListener(this);
		
		// Both branches style the same views, so the screen carries only one theme.
		if(AboutController.getNightModle(this)) {
			rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			
			phone_number_resetpwd.setTextColor(getResources().getColor(R.color.shouye_text_bai));
			phone_number_resetpwd.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
			phone_number_resetpwd.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
			resetpwd_relativelayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
			
			code_reset_pwd.setTextColor(getResources().getColor(R.color.shouye_text_bai));
			code_reset_pwd.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
			line.setBackgroundColor(getResources().getColor(R.color.information_listitem_line_night));
			get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn_night));
			get_code_resetpwd.setTextColor(getResources().getColor(R.color.blue_getcode_btn_text_night));
			reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
			reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
		}else {
			rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
			
			phone_number_resetpwd.setTextColor(getResources().getColor(R.color.text_background2));
			phone_number_resetpwd.setHintTextColor(getResources().getColor(R.color.text_background2));
			phone_number_resetpwd.setBackground(getResources().getDrawable(R.drawable.about_bg));
			resetpwd_relativelayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg));
			
			code_reset_pwd.setTextColor(getResources().getColor(R.color.text_background2));
			code_reset_pwd.setHintTextColor(getResources().getColor(R.color.text_background2));
			line.setBackgroundColor(getResources().getColor(R.color.background));
			get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn));
			get_code_resetpwd.setTextColor(getResources().getColor(R.color.white));
			reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
			reset_pwd_btn.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	@Override
	public void onClick(View view) {
		// The base class handles every click first; only this screen's view ids are routed below.
		super.onClick(view);
		switch (view.getId()) 
		{
		case R.id.get_code_resetpwd: // 验证码
			doGetCode();
			break;

		case R.id.reset_pwd_btn: // 下一步
			doNext();
			break;
			
		case R.id.iv_actionbar_left: //点击退出当前页
			AppManager.getInstance().killActivity(ResetPasswordActivity1.this);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 完成验证码的生成
	 */
	private void doGetCode() {
		bitmap_code = Code.getInstance().createBitmap();
		// The captcha replaces the button's drawable background, so a new tap draws over the
		// previous image.
		get_code_resetpwd.setBackground(new BitmapDrawable(bitmap_code));
		// Any text on the button is cleared so only the captcha image shows.
		get_code_resetpwd.setText("");
		// The code is read from the same singleton right after the bitmap is created, and doNext
		// compares the typed text with it.
		mycode = Code.getInstance().getCode();
	}
	
	/**
	 * 下一步
	 */
	private void doNext() {
		// Both values are trimmed, so surrounding spaces in the phone number or the code are
		// ignored.
		String phone = phone_number_resetpwd.getText().toString().trim();
		String code = code_reset_pwd.getText().toString().trim();
		// Checks run in order: phone present, code present, code match. Only the first failure
		// shows a toast, and the phone number is not checked for format here.
		if(phone != null && !phone.isEmpty()){
			if(code != null && !code.isEmpty()){
				// The match is exact and case-sensitive.
				if(code.equals(mycode)){
					Intent intent = new Intent();
					// The next step reads the number back from the extra "phone".
					intent.putExtra("phone", phone);
					intent.setClass(ResetPasswordActivity1.this, ResetPasswordActivity2.class);
					// This screen stays open after the new one starts, so going back returns here
					// with the fields still filled in.
					startActivity(intent);
				}else{
					Utils.initToast(ResetPasswordActivity1.this, "请输入正确的验证码！");
				}
			}else{
				Utils.initToast(ResetPasswordActivity1.this, "验证码为空！");
			}
		}else{
			Utils.initToast(ResetPasswordActivity1.this, "请输入您注册时使用的手机号！");
		}
	}

}
