/*
 * Displays the service agreement, a bundled HTML asset, in a WebView under a custom action bar.
 * setContentView lets xUtils apply the annotated layout and fill the WebView field, then installs
 * and styles the action bar. initWidget picks the WebView background for night or day mode and
 * loads the page. The back icon closes the screen.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_xi_yi)
@SuppressLint("NewApi")
public class XiYiActivity extends BaseActivity {
	@ViewInject(R.id.webview_xiyi)
	private WebView webview_xiyi;
	private TextView tv_actionbar_content;
	private ImageView iv_actionbar_left, iv_actionbar_regiht;
	private ActionBar actionBar;
	private RelativeLayout top_title_bg;

	@Override
	public void setContentView() {
		// inject applies the @ContentView layout and fills the annotated fields, so it must come
		// before the findViewById calls in initActionBar.
		ViewUtils.inject(this);
		actionBar = getActionBar();
		new SetActionBarController().setActionbar(
				LayoutInflater.from(this).inflate(
						R.layout.new_text_actionbar_bar, null), actionBar);
		initActionBar();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("XiYiActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("XiYiActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		initView();
	}

	private void initView() {
		// The background is set to the current mode's color so the WebView area behind the page
		// matches the rest of the screen.
		if (AboutController.getNightModle(this)) {
			webview_xiyi.setBackgroundColor(this.getResources().getColor(
					R.color.calendar_listitem_background_night));
		} else {
			webview_xiyi.setBackgroundColor(this.getResources().getColor(
					R.color.calendar_listitem_background));
		}
		// Loads from the app's assets folder rather than the network.
		webview_xiyi.loadUrl("file:///android_asset/xieyi.html");
	}

	private void initActionBar() {
		top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		tv_actionbar_content.setText("服务协议");
		// The right-hand icon of the shared action bar layout is hidden on this screen.
		iv_actionbar_regiht.setVisibility(View.GONE);
		if (AboutController.getNightModle(this)) {
			top_title_bg.setBackgroundColor(this.getResources().getColor(
					R.color.dingbu_night));
			tv_actionbar_content.setTextColor(this.getResources().getColor(
					R.color.dingbu_text_night));
		} else {
			top_title_bg.setBackgroundColor(this.getResources().getColor(
					R.color.red_news_top_title_bg));
			tv_actionbar_content.setTextColor(this.getResources().getColor(
					R.color.white));
		}
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
