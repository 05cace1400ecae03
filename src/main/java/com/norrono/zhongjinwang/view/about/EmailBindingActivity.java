/*
 * Shows a static email-binding screen under a custom action bar, titles it and hides the right
 * icon. The left arrow closes the screen with finish() rather than through AppManager.
 */
package com.norrono.zhongjinwang.view.about;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.umeng.analytics.MobclickAgent;

/**
 * 邮箱绑定页面
 * 
 */
public class EmailBindingActivity extends Activity {
	private TextView tv_actionbar_content;
	private ImageView iv_actionbar_regiht;
	private ActionBar actionBar;
	private ImageView iv_actionbar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_email);
		actionBar = getActionBar();
		// The custom bar view is handed to SetActionBarController before initActionBar runs,
		// because initActionBar looks up the bar's title and icons by id.
		new SetActionBarController().setActionbar(LayoutInflater.from(this).inflate(
				R.layout.new_text_actionbar_bar, null), actionBar);
		initActionBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EmailBindingActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EmailBindingActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置actionbar相关属性
	 */
	private void initActionBar() {
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		tv_actionbar_content.setText("邮箱绑定");
		// GONE rather than INVISIBLE, so the hidden right icon takes no space in the bar.
		iv_actionbar_regiht.setVisibility(View.GONE);
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
