/*
 * Lets the user edit their nickname. initView prefills the field with the stored nickname, and the
 * submit button runs dochanage_nickname. dochanage_nickname checks the network and the input,
 * shows the loading overlay and sends the request through UserController with this activity's
 * handler. The handler receives the reply as message 0. On a non-empty result it stores the parsed
 * UserInfo and closes the screen; otherwise it shows a failure toast. It hides the overlay in both
 * cases. Night or day resources are chosen from AboutController when the views are bound.
 */
package com.norrono.zhongjinwang.view.about;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.information.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

public class ChangeNicknameActivity extends BaseTitleActivity {
	private Button chanage_nickname_btn;
	private EditText nick_name;
	private UserInfo userInfo;
	private FrameLayout fl_fragmen;
	private ProgressBar mprogressbar;
	private RelativeLayout rl_bottom_bg;
	/**
	 * Created with the default constructor, so messages are handled on the thread that builds the
	 * activity, which lets handleMessage change views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 matches the last argument passed to UserNicknameChanage in
			// dochanage_nickname.
			case 0:
				String result = msg.obj.toString();
				// A non-empty reply is treated as success. It is parsed, saved as the stored user
				// info that AccountManagementActivity reads on resume, and then the screen is
				// closed.
				if(result !=null && !result.isEmpty()){
					userInfo = UserController.getUserInfo(result);
					UserController.setBDUserInfo(ChangeNicknameActivity.this,userInfo);
					AppManager.getInstance().killActivity(ChangeNicknameActivity.this);
				}else{
					Utils.initToast(ChangeNicknameActivity.this, "昵称修改失败！");
				}
				// Hides the overlay shown in dochanage_nickname whether or not the change worked.
				fl_fragmen.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_chanage_nickname);
		AppManager.getInstance().addActivity(this);
		initView();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("修改昵称");
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangeNicknameActivity");
    	MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangeNicknameActivity");
    	MobclickAgent.onPause(this);
	}
	
	private void initView(){
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		if(AboutController.getNightModle(this)){
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
		}else{
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
		}
		rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		// Hidden at start; it is shown only while a nickname request is pending.
		fl_fragmen.setVisibility(View.GONE);
		nick_name = (EditText) findViewById(R.id.nick_name);
		chanage_nickname_btn = (Button) findViewById(R.id.chanage_nickname_btn);
		chanage_nickname_btn.setOnClickListener(this);
		
		nick_name.setText(UserController.getBDUserInfo(this).getUserNickName());
		// Puts the cursor after the prefilled text so typing appends. For example, a three-letter
		// nickname puts it at index 3.
		nick_name.setSelection(nick_name.getText().length());
		if(AboutController.getNightModle(this)){
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			chanage_nickname_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
			chanage_nickname_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
			nick_name.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
			nick_name.setTextColor(getResources().getColor(R.color.shouye_text_bai));
		}else{
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
			chanage_nickname_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
			chanage_nickname_btn.setTextColor(getResources().getColor(R.color.white));
			nick_name.setBackground(getResources().getDrawable(R.drawable.about_bg));
			nick_name.setTextColor(getResources().getColor(R.color.text_background2));
		}
	}
	
	/**
	 * 去修改昵称
	 */
	private void dochanage_nickname(){
		// Trimmed first, so input of only spaces becomes empty and is rejected below.
		String nickname = nick_name.getText().toString().trim();
		int uid = UserController.getBDUserInfo(this).getUser_Id();
		// The network is checked before the input, so an offline user sees the network toast even
		// when the field is empty.
		if(NetworkUtil.isNetworkConnected(this)){
			if(nickname == null || nickname.isEmpty()){
				Utils.initToast(this, "请输入你的昵称！");
			}else{
				fl_fragmen.setVisibility(View.VISIBLE);
				// The reply comes back to handler, which hides the overlay again.
				UserController.UserNicknameChanage(uid, nickname, handler, 0);
			}
		}else{
			Utils.initToast(this, "请检查当前网络连接！");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		
		case R.id.iv_actionbar_left:
			AppManager.getInstance().killActivity(this);
			break;
			
		case R.id.chanage_nickname_btn:
			dochanage_nickname();
			break;
		}
	}
}
