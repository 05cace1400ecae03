/*
 * Shows the signed-in user's nickname and bound phone number, and sends taps to the password,
 * nickname or phone screens or to sign-out. setContentView inflates the layout, registers the
 * activity with AppManager and runs initView. initView binds the views, fills them through
 * viewchoose and applies the night or day palette from AboutController. onResume calls viewchoose
 * again, so values changed on the screens it opens are shown on return. The phone value cached by
 * viewchoose decides in onClick which phone screen is launched.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号管理中心 
 * @name AccountManagementActivity
 */
public class AccountManagementActivity extends BaseTitleActivity {
	
	/**
	 * Bound in initView. viewchoose writes the two value fields and the bindphone label, and the
	 * three labels plus the exit button use this activity as their click listener.
	 */
	private TextView tv_bindphone_icon,tv_update_psd,tv_bindphone_value,tv_nickname_icon,tv_nickname_value;
	private Button exit_account;
	private Intent intent;
	/**
	 * Last phone read by viewchoose. Null or empty means no phone is bound, and both the label
	 * text and the bindphone click branch depend on that.
	 */
	private String phone;
	private LinearLayout ll_bottom_bg,ll_bindphone;
	private RelativeLayout rl_nickname;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountManagementActivity");
		MobclickAgent.onResume(this);
		// Rereads the stored user data each time the screen comes back, so a nickname or phone
		// changed on another screen appears here. It needs initView to have bound the views first.
		viewchoose();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountManagementActivity");
    	MobclickAgent.onPause(this);
	}
	
	private void initView(){
		tv_bindphone_icon = (TextView) findViewById(R.id.tv_bindphone_icon);
		tv_bindphone_icon.setOnClickListener(this);
		
		tv_bindphone_value = (TextView) findViewById(R.id.tv_bindphone_value);
		tv_update_psd = (TextView) findViewById(R.id.tv_update_psd);
		tv_update_psd.setOnClickListener(this);
		
		tv_nickname_icon = (TextView) findViewById(R.id.tv_nickname_icon);
		tv_nickname_icon.setOnClickListener(this);
		tv_nickname_value = (TextView) findViewById(R.id.tv_nickname_value);
		// Placed after the nickname and phone views are found, because viewchoose writes to them
		// and would fail on unbound fields.
		viewchoose();
		exit_account = (Button) findViewById(R.id.exit_account);
		exit_account.setOnClickListener(this);
		
		ll_bottom_bg = (LinearLayout) findViewById(R.id.ll_bottom_bg);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		ll_bindphone = (LinearLayout) findViewById(R.id.ll_bindphone);
		
		// Picks the night or day palette once, when the views are bound. Both branches style the
		// same views with paired resources.
		if(AboutController.getNightModle(this)){
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			rl_nickname.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
			ll_bindphone.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
			ll_bindphone.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
			tv_nickname_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_bindphone_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_update_psd.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			tv_nickname_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			tv_bindphone_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			exit_account.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
			exit_account.setTextColor(getResources().getColor(R.color.red_btn_text_night));
			
		}else{
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
			rl_nickname.setBackgroundColor(getResources().getColor(R.color.white));
			ll_bindphone.setBackgroundColor(getResources().getColor(R.color.white));
			ll_bindphone.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
			tv_nickname_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_bindphone_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_update_psd.setTextColor(getResources().getColor(R.color.text_main_watch));
			tv_nickname_value.setTextColor(getResources().getColor(R.color.text_background2));
			tv_bindphone_value.setTextColor(getResources().getColor(R.color.text_background2));
			exit_account.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
			exit_account.setTextColor(getResources().getColor(R.color.white));
			
		}
		
	}
	
	/**
	 * 判断View显示
	 */
	private void viewchoose(){
		phone = UserController.getDBUserPhone(this).getMphone();
		tv_nickname_value.setText(UserController.getBDUserInfo(this).getUserNickName());
		// Null and empty both count as unbound. For example, an empty string shows 手机绑定 and 未绑定,
		// while a stored number is shown as-is under 手机更改.
		if(phone != null && !phone.isEmpty()){
			tv_bindphone_icon.setText("手机更改");
			tv_bindphone_value.setText(phone);
		}else{
			tv_bindphone_icon.setText("手机绑定");
			tv_bindphone_value.setText("未绑定");
		}
	}

	@Override
	public void onClick(View v) {
		// The base onClick is empty. The back arrow registered by BaseTitleActivity reaches this
		// switch because its listener is this activity.
		super.onClick(v);
		switch(v.getId()){
		case R.id.iv_actionbar_left:
			AppManager.getInstance().killActivity(this);
			break;
		
		//修改密码
		case R.id.tv_update_psd:
			intent = new Intent();
			intent.setClass(this,ChangePasswordActivity.class);
			startActivity(intent);
			break;
			
		case R.id.tv_nickname_icon:
			intent = new Intent(this, ChangeNicknameActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_bindphone_icon:
			intent = new Intent();
			// Same empty test as viewchoose, applied to the cached phone. No phone opens the
			// binding screen; otherwise the change screen gets the current number under the extra
			// key myphone.
			if(phone == null || phone.isEmpty()){
				intent.setClass(this,PhoneBindingActivity.class);
			}else{
				intent.putExtra("myphone", phone);
				intent.setClass(this,PhoneBindingChanageActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.exit_account:
			// The login flag is cleared first, so it is already false when the activity is handed
			// to AppManager.
			UserController.setUserLogin(this,false);
			
			AppManager.getInstance().killActivity(this);
			break;
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_account_management2);
		// Pairs with the killActivity calls in onClick, which go through the same AppManager
		// instance.
		AppManager.getInstance().addActivity(this);
		initView();
	}
	@Override
	public void initWidget() {
		// super.initWidget builds the title bar and finds its title view, and setActionBarTitle
		// needs that done first.
		super.initWidget();
		setActionBarTitle("账号管理");
	}
}
