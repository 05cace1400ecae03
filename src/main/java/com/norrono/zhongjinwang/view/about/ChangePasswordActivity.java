/*
 * Lets a signed-in user change their password. The three fields and the button are styled for day
 * or night mode when the view is built. A tap on the button checks the input on the UI thread,
 * then passes the stored user id, the new and old passwords, the handler and the code 0 to
 * UserController.UpdatePassword. The handler reacts to messages with what 0 by reading msg.obj as
 * a result string that picks a toast, and only the result "1" also closes the screen through
 * AppManager.
 */
package com.norrono.zhongjinwang.view.about;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.information.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

public class ChangePasswordActivity extends BaseTitleActivity{

	private LinearLayout ll_bottom_bg;
	private EditText password_old,password_new,password_new2;
	private Button chanage_password_btn;
	
	@Override
	public void setContentView() {
		// The layout must be set before initView, whose findViewById lookups depend on it.
		// Registering with AppManager lets killActivity close this screen later, both from the
		// back arrow and after a successful change.
		setContentView(R.layout.activity_chanage_password2);
		AppManager.getInstance().addActivity(this);
        initView();
	}
	
	@Override
    public void initWidget() {
    	super.initWidget();
    	setActionBarTitle("修改密码");
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePasswordActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePasswordActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Looks up the views and paints them once from the night-mode flag. Nothing else calls this,
	 * so a mode switch does not restyle a screen that is already open.
	 */
	private void initView(){
		ll_bottom_bg = (LinearLayout)findViewById(R.id.ll_bottom_bg);
		password_old = (EditText)findViewById(R.id.password_old);
		password_new = (EditText)findViewById(R.id.password_new);
		password_new2 = (EditText)findViewById(R.id.password_new2);
		chanage_password_btn = (Button)findViewById(R.id.chanage_password_btn);
		// The activity itself is the listener, so taps on the button arrive in onClick below.
		chanage_password_btn.setOnClickListener(this);
		if(AboutController.getNightModle(ChangePasswordActivity.this)){
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			password_old.setTextColor(getResources().getColor(R.color.shouye_text_bai));
			password_old.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
			password_old.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
			password_new.setTextColor(getResources().getColor(R.color.shouye_text_bai));
			password_new.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
			password_new.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
			password_new2.setTextColor(getResources().getColor(R.color.shouye_text_bai));
			password_new2.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
			password_new2.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
			chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
			chanage_password_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
		}else{
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
			password_old.setTextColor(getResources().getColor(R.color.text_background2));
			password_old.setHintTextColor(getResources().getColor(R.color.text_background2));
			password_old.setBackground(getResources().getDrawable(R.drawable.about_bg));
			password_new.setTextColor(getResources().getColor(R.color.text_background2));
			password_new.setHintTextColor(getResources().getColor(R.color.text_background2));
			password_new.setBackground(getResources().getDrawable(R.drawable.about_bg));
			password_new2.setTextColor(getResources().getColor(R.color.text_background2));
			password_new2.setHintTextColor(getResources().getColor(R.color.text_background2));
			password_new2.setBackground(getResources().getDrawable(R.drawable.about_bg));
			chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
			chanage_password_btn.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * Checks run in a fixed order: all three fields are non-empty after trimming, the new password
	 * equals the confirmation, and a network is connected. Only the first failed check shows a
	 * toast, and the request goes out only if all pass. For example, old "abc", new "x1" and
	 * confirm "x2" give the mismatch toast without touching the network.
	 */
	private void dochanage(){
		String pwd_old = password_old.getText().toString().trim();
		String pwd_new = password_new.getText().toString().trim();
		String pwd_new2 = password_new2.getText().toString().trim();
		// The user id is read before validation; with no stored user it is 0.
		int uid = UserController.getBDUserInfo(ChangePasswordActivity.this).getUser_Id();
		
		if(pwd_old==null||pwd_old.isEmpty()||pwd_new==null||pwd_new.isEmpty()||pwd_new2==null||pwd_new2.isEmpty()){
			Utils.initToast(ChangePasswordActivity.this, "密码不能为空！");
		}else{
			if(pwd_new.equals(pwd_new2)){
				if(NetworkUtil.isNetworkConnected(ChangePasswordActivity.this)){
					// The new password comes before the old one here. The trailing 0 is the
					// message code the handler below switches on.
					UserController.UpdatePassword(uid, pwd_new, pwd_old, handler, 0);
				}else{
					Utils.initToast(ChangePasswordActivity.this, "请检查当前网络连接！");
				}
			}else{
				Utils.initToast(ChangePasswordActivity.this, "确认密码错误！");
			}
		}
	}
	
	/**
	 * Runs on the thread that created the activity, so the toasts and killActivity here are
	 * UI-thread calls.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj is expected to be non-null; its string form is compared against fixed
				// result codes.
				String result = msg.obj.toString();
				switch (result) {
				case "-1":
					Utils.initToast(ChangePasswordActivity.this, "密码修改失败！");
					break;
				case "-2":
					Utils.initToast(ChangePasswordActivity.this, "用户不存在！");
					break;
				case "-3":
					Utils.initToast(ChangePasswordActivity.this, "密码不正确！");
					break;
				// Success is the only outcome that closes the screen; every other code leaves the
				// fields as typed so the user can retry.
				case "1":
					Utils.initToast(ChangePasswordActivity.this, "密码修改成功！");
					AppManager.getInstance().killActivity(ChangePasswordActivity.this);
					break;
				case "2":
					Utils.initToast(ChangePasswordActivity.this, "新老密码一样！");
					break;

				// Any unlisted result string is ignored with no feedback.
				default:
					break;
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v){
		// The base class sees the click first; after that the back arrow and the submit button are
		// handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_actionbar_left:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.chanage_password_btn:
			dochanage();
			break;
			
		default:
			break;
		}
	}
	
}
