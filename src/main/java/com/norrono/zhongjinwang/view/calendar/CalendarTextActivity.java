/*
 * Shows the web page for one calendar entry in a WebView, with a day or night theme and a reload
 * panel for offline use. setContentView() inflates the layout, installs the custom action bar,
 * then runs initActionBar and initView in that order. The page URL comes from the "FinanceUrl"
 * intent extra via HttpUtils.toServer; "&type=3" is appended in night mode and "&type=0"
 * otherwise, both at first load and on reload. The fl_fragmen overlay is hidden only by the
 * WebViewClient when the page finishes or fails. onActivityResult forwards results to the Umeng
 * SSO handler, and onResume/onPause report page start and end to MobclickAgent.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.util.HttpUtils;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.about.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Suppresses lint's API-level check for the whole class, which covers calls such as setBackground
 * and getActionBar.
 */
@SuppressLint("NewApi")
public class CalendarTextActivity extends BaseActivity {
	private ActionBar actionBar;
	private RelativeLayout top_title_bg;
	private TextView tv_actionbar_content;
	private ImageView iv_actionbar_regiht, iv_actionbar_left;
	private String tiltle, url;
	private WebView wv_calendar_webview;
	private FrameLayout fl_fragmen;
	private ProgressBar mprogressbar;
	private TextView reload_text1, reload_text2;
	private Button reload_btn;
	private LinearLayout reload_linearlayout;
	private RelativeLayout calendar_relativelayout;
	private ImageView reload_image;
	/**
	 * Umeng social service for the "com.umeng.share" descriptor; in this class it is only used to
	 * route SSO results in onActivityResult.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code; when none matches, the result is ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Left empty because all widget setup happens in setContentView through initActionBar and
	 * initView.
	 */
	@Override
	public void initWidget() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart/onPageEnd use the same page name, so each visit is reported as one start/end
		// pair.
		MobclickAgent.onPageStart("CalendarTextActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CalendarTextActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		Intent intent = getIntent();
		// The type parameter is appended later with "&", at load time, not here.
		url = HttpUtils.toServer(intent.getStringExtra("FinanceUrl"));
		tiltle = intent.getStringExtra("tiltle");
		reload_text1 = (TextView) findViewById(R.id.reload_text1);
		reload_text2 = (TextView) findViewById(R.id.reload_text2);
		reload_image = (ImageView) findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
		reload_btn = (Button) findViewById(R.id.reload_btn);
		wv_calendar_webview = (WebView) findViewById(R.id.wv_calendar_webview);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		calendar_relativelayout = (RelativeLayout) findViewById(R.id.calendar_relativelayout);
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		// Night mode dims the reload image to 77 of 255 and swaps colours and drawables; day mode
		// makes the outer layout transparent.
		if (AboutController.getNightModle(this)) {
			reload_image.setAlpha(77);
			wv_calendar_webview
					.setBackgroundColor(getResources()
							.getColor(
									R.color.calendar_listitem_background_night));
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.wb_loading_frame_night));
			calendar_relativelayout.setBackgroundColor(getResources()
					.getColor(R.color.about_color_c6));
		} else {
			reload_image.setAlpha(255);
			wv_calendar_webview.setBackgroundColor(getResources().getColor(
					R.color.white));
			reload_text1.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.wb_loading_frame));
			calendar_relativelayout.setBackgroundColor(getResources()
					.getColor(android.R.color.transparent));
		}

		// JavaScript is enabled before the first loadUrl.
		wv_calendar_webview.getSettings().setJavaScriptEnabled(true);
		// Offline, nothing is loaded, so the WebViewClient callbacks never fire and the overlay is
		// not hidden by them.
		if (NetworkUtil.isNetworkConnected(this)) {
			if (AboutController.getNightModle(this)) {
				wv_calendar_webview.loadUrl(url + "&type=3");
			} else {
				wv_calendar_webview.loadUrl(url + "&type=0");
			}
			reload_linearlayout.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
			reload_linearlayout.setVisibility(View.VISIBLE);
		}

		// Both callbacks hide the loading overlay; on error a toast is shown as well.
		wv_calendar_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				fl_fragmen.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Utils.initToast(CalendarTextActivity.this, "加载失败！");
				fl_fragmen.setVisibility(View.GONE);
			}
		});

		// Repeats the initial load logic and reads the night-mode setting again at click time; it
		// does not show the overlay again.
		reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(CalendarTextActivity.this)) {
					if (AboutController.getNightModle(CalendarTextActivity.this)) {
						wv_calendar_webview.loadUrl(url + "&type=3");
					} else {
						wv_calendar_webview.loadUrl(url + "&type=0");
					}
					reload_linearlayout.setVisibility(View.GONE);
				} else {
					Toast.makeText(CalendarTextActivity.this, "请检查当前网络连接！",
							Toast.LENGTH_SHORT).show();
					reload_linearlayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_calendar_text);
		actionBar = getActionBar();
		LayoutInflater inflater = LayoutInflater.from(this);
		SetActionBarController setActionBarController = new SetActionBarController();
		View actionBarView = inflater.inflate(R.layout.new_text_actionbar_bar,
				null);
		// The custom action bar is installed before initActionBar, which looks up the title-bar
		// views by id.
		setActionBarController.setActionbar(actionBarView, actionBar);
		initActionBar();
		initView();
	}

	private void initActionBar() {
		top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_regiht.setVisibility(View.VISIBLE);
		tv_actionbar_content.setText("日历正文");
		if (AboutController.getNightModle(this)) {
			top_title_bg.setBackgroundColor(getResources().getColor(
					R.color.dingbu_night));
			tv_actionbar_content.setTextColor(getResources().getColor(
					R.color.dingbu_text_night));
		} else {
			top_title_bg.setBackgroundColor(getResources().getColor(
					R.color.red_news_top_title_bg));
			tv_actionbar_content.setTextColor(getResources().getColor(
					R.color.white));
		}
		// The left icon closes the activity.
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
