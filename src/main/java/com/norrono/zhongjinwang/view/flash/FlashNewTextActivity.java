/*
 * Shows the full text of one flash news item. setContentView builds the title bar, reads the
 * screen size, wires the views and then asks FlashController for the article, passing the handler.
 * The handler parses the reply into flash_News and loads its HTML into the WebView; onPageFinished
 * then fills the title, source, read count and date and hides the loading frame. A popup lets the
 * reader pick one of four font sizes, taken from a smaller or larger set depending on screen size,
 * and the share icon sends the title, link and first image. Night mode switches the colours of
 * every part.
 */
package com.norrono.zhongjinwang.view.flash;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.about.BaseActivity;
import com.norrono.zhongjinwang.view.customview.MTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 快讯正文页面
 * 
 */
@SuppressLint("NewApi")
public class FlashNewTextActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Fetched in setContentView and handed to SetActionBarController together with the inflated
	 * custom bar layout.
	 */
	private ActionBar actionBar;
	/**
	 * Error panel shown whenever a fetch or page load fails; tapping it retries the request
	 * through onClick.
	 */
	private RelativeLayout rel_jiazai_erro;
	/**
	 * Set by the handler from the parsed reply, so it stays null until the first reply arrives and
	 * is null if parsing fails. onPageFinished reads it without a check because the WebView is
	 * only loaded after a valid item is stored here.
	 */
	private Flash_News flash_News;
	/**
	 * Request URL from the launching intent, kept so the error panel can repeat the same request.
	 */
	private String News_ReferUrl;
	/**
	 * Replaced with a fresh window each time the font icon is tapped; the confirm button dismisses
	 * the current one.
	 */
	private PopupWindow popupWindow;// 字号调试窗口
	/**
	 * actionbar
	 */
	private TextView tv_actionbar_content;
	/**
	 * The left icon closes the activity and the right icon opens the share panel.
	 */
	private ImageView iv_actionbar_left, iv_actionbar_regiht;

	/**
	 * 文章主体内容
	 */
	private WebView webview;
	/**
	 * Hidden when the page fails to load and shown again when a retry starts.
	 */
	private ScrollView sv_news_datailed;
	private MTextView tv_datailed_title;// 文章标题
	private TextView tv_news_source, tv_datailed_date, tv_datailed_yuedu;// 资讯来源
	// 文章发布时间 阅读量
	/** 字号设置 **/
	private ImageView iv_datailed_fontsize;

	/**
	 * Loading overlay that covers the article until the page either finishes or reports an error.
	 */
	private FrameLayout fl_fragmen;
	/***************** 友盟分享 *********************/
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/** 默认字号为-1 **/
	private int font_size = -1;
	/**
	 * Created in initView and used by the handler to fetch the article icon.
	 */
	private AsyncBitmapLoader asyn;// 加载图片
	/**
	 * Made visible only when the article has a non-empty Art_OriginalTitle, which is used as the
	 * icon's image address.
	 */
	private ImageView news_text_icon;// 加载快讯正文中的icon图片

	/**
	 * Copy of font_size taken when the confirm button is pressed; it is the value applied to the
	 * WebView.
	 */
	private int font_size1;// 选择后再确定的字号大小
	/**
	 * Pixel size of the default display. A screen that is at most 480 wide and at most 854 high
	 * uses the sizes 10 to 16; any other screen uses 14 to 20.
	 */
	private int screenWidth, screenHeight;// 当前手机屏幕自高 和宽
	/**
	 * Confirm button in the font popup; its clicks go to this activity's onClick.
	 */
	private TextView tv_font_size_finish;// 调整字号中的确定按钮

	/**
	 * Passes the result of a share login screen to the Umeng SSO handler registered for this
	 * request code, if one exists, so the share can finish after the user returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Starts Umeng page and session tracking; it pairs with the end calls in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FlashNewTextActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends the page and session tracking begun in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FlashNewTextActivity");
		MobclickAgent.onPause(this);
	}

	/** 获取手机屏幕的宽度和高度 **/
	private void getmyinfo() {
		// Must run before the font popup is built, because every size choice compares screenWidth
		// and screenHeight against 480 and 854.
		WindowManager wm = getWindowManager();

		Display display = wm.getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
	}

	/**
	 * Finds the article views, sets up the WebView callbacks and applies the day or night colours.
	 * It has to run before getIntents, which uses the error panel.
	 */
	private void initView() {
		asyn = new AsyncBitmapLoader(this);
		news_text_icon = (ImageView) findViewById(R.id.news_text_icon);
		tv_datailed_title = (MTextView) findViewById(R.id.tv_datailed_title);
		tv_news_source = (TextView) findViewById(R.id.tv_news_source);
		tv_datailed_date = (TextView) findViewById(R.id.tv_datailed_date);
		tv_datailed_yuedu = (TextView) findViewById(R.id.tv_datailed_yuedu);
		iv_datailed_fontsize = (ImageView) findViewById(R.id.iv_datailed_fontsize);
		iv_datailed_fontsize.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		sv_news_datailed = (ScrollView) findViewById(R.id.sv_news_datailed);

		// The article HTML built by Utils.getHtmlContent is rendered with JavaScript enabled.
		webview.getSettings().setJavaScriptEnabled(true);
		rel_jiazai_erro = (RelativeLayout) findViewById(R.id.rel_jiazai_erro);
		rel_jiazai_erro.setOnClickListener(this);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// The header fields are filled only after the HTML has rendered, so the title and
				// meta data appear together with the body.
				tv_datailed_title.setMText(flash_News.getArt_Title());

				// An empty media name falls back to a fixed source label.
				if ("".equals(flash_News.getArt_Media_Name())) {
					tv_news_source.setText("示例财讯");
				} else {
					tv_news_source.setText(flash_News.getArt_Media_Name());
				}

				tv_datailed_yuedu.setText("阅读  "
						+ flash_News.getArt_VisitCount());
				// Art_ShowTime must be a decimal number string; Long.parseLong throws
				// NumberFormatException for any other text and for null.
				tv_datailed_date.setText(WhatDayUtil.getDateString(
						"yyyy-MM-dd HH:mm",
						Long.parseLong(flash_News.getArt_ShowTime())));

				// Resets the text size to the stored list font size each time a page finishes, so
				// any size picked earlier is overridden when the content is reloaded.
				webview.getSettings().setDefaultFontSize(
						NewsController
								.getNewListFontSize(FlashNewTextActivity.this));

				// 网页请求成功后再显示数据
				fl_fragmen.setVisibility(View.GONE);
				iv_datailed_fontsize.setVisibility(View.VISIBLE);

			}

			// On a load error the overlay and the article are both hidden and only the error panel
			// remains, which the user can tap to retry.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

				Toast.makeText(FlashNewTextActivity.this, "请求数据失败！",
						Toast.LENGTH_SHORT).show(); // 添加Toast错误提示信息
				fl_fragmen.setVisibility(View.GONE);
				sv_news_datailed.setVisibility(View.GONE);
				rel_jiazai_erro.setVisibility(View.VISIBLE);
			}
		});

		LinearLayout news_text_bg = (LinearLayout) findViewById(R.id.news_text_bg);
		LinearLayout news_text_bg1 = (LinearLayout) findViewById(R.id.news_text_bg1);

		// Night mode is read again each time the activity is set up, so a change takes effect when
		// the activity is next created.
		if (AboutController.getNightModle(FlashNewTextActivity.this)) {

			rel_jiazai_erro
					.setBackgroundColor(getResources().getColor(
							R.color.calendar_listitem_background_night));
			news_text_bg.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_night));
			news_text_bg1.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_night));
			tv_datailed_title.setTextColor(getResources().getColor(
					R.color.hq_text_night));
			tv_news_source.setTextColor(getResources().getColor(
					R.color.shuzhi_text_night));
			tv_datailed_date.setTextColor(getResources().getColor(
					R.color.shuzhi_text_night));
			tv_datailed_yuedu.setTextColor(getResources().getColor(
					R.color.shuzhi_text_night));

		} else {
			rel_jiazai_erro.setBackgroundColor(getResources().getColor(
					R.color.background));
			news_text_bg.setBackgroundColor(getResources().getColor(
					R.color.white));
			news_text_bg1.setBackgroundColor(getResources().getColor(
					R.color.white));
			tv_datailed_title.setTextColor(getResources().getColor(
					R.color.lable_text_background4));
			tv_news_source.setTextColor(getResources().getColor(
					R.color.market_text_bai));
			tv_datailed_date.setTextColor(getResources().getColor(
					R.color.market_text_bai));
			tv_datailed_yuedu.setTextColor(getResources().getColor(
					R.color.market_text_bai));

		}
	}

	/** 获取意图 **/
	private void getIntents() {
		// Reads the article URL. When a network is available the request is sent with what code 0,
		// which is the only case the handler handles; otherwise the error panel appears straight
		// away.
		News_ReferUrl = getIntent().getStringExtra("News_ReferUrl");

		if (NetworkUtil.isNetworkConnected(this)) {

			FlashController.getFlashNewText(News_ReferUrl, handler, 0);

		} else {
			Toast.makeText(FlashNewTextActivity.this, "请求数据失败！",
					Toast.LENGTH_SHORT).show();
			rel_jiazai_erro.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sets up the custom title bar. In night mode both icons are drawn at alpha 178 of 255, which
	 * is about 70 percent opacity.
	 */
	private void initActionBar() {
		RelativeLayout top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_regiht.setVisibility(View.VISIBLE);
		tv_actionbar_content.setText("快讯正文");

		if (AboutController.getNightModle(FlashNewTextActivity.this)) {

			tv_actionbar_content.setTextColor(getResources().getColor(
					R.color.dingbu_text_night));
			top_title_bg.setBackgroundColor(getResources().getColor(
					R.color.information_title_background_night2));
			iv_actionbar_left.setAlpha(178);
			iv_actionbar_regiht.setAlpha(178);
		} else {
			tv_actionbar_content
					.setTextColor(getResources().getColor(R.color.white));
			top_title_bg.setBackgroundColor(getResources().getColor(
					R.color.red_news_top_title_bg));
			iv_actionbar_left.setAlpha(255);
			iv_actionbar_regiht.setAlpha(255);
		}
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_actionbar_regiht.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Exactly one of bit and image_url ends up set. If the item has images, the part
				// before the first comma is used, so "a.jpg,b.jpg" gives "a.jpg" and bit stays
				// null. If it has none, the bundled logo bitmap is used and image_url stays null.
				Bitmap bit = null;
				String image_url = null;
				if (flash_News != null && flash_News.getArt_Image() != null
						&& !"".equals(flash_News.getArt_Image())) {
					if (flash_News.getArt_Image().indexOf(",") > -1) {
						image_url = flash_News.getArt_Image().substring(0,
								flash_News.getArt_Image().indexOf(","));
					} else {
						image_url = flash_News.getArt_Image();
					}
				} else {
					bit = BitmapFactory.decodeResource(getResources(),
							R.drawable.logosss);

				}

				// Nothing is shared until an article has been received; the link is the item's
				// share URL with "&type=1" appended.
				if (flash_News != null) {
					UMShareManager.UMSendShare(FlashNewTextActivity.this,
							mController, "我正在看：" + flash_News.getArt_Title(),
							flash_News.getShareUrl() + "&type=1", bit,
							flash_News.getArt_Docu_Reader(), image_url);
				}
			}
		});
	}

	/** 设置字号的 **/
	private void initPopupWindow() {

		// A new popup and content view are inflated on every tap and anchored to the activity's
		// root layout.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.news_text_font_size, null);
		popupWindow = Utils.getPopupWindow(this, contentView,
				findViewById(R.id.activity_flash_new_text));
		LinearLayout text_set_bg = (LinearLayout) contentView
				.findViewById(R.id.text_set_bg);
		TextView tv_font_size_text1 = (TextView) contentView
				.findViewById(R.id.tv_font_size_text1);
		ImageView iv_font_size_icon = (ImageView) contentView
				.findViewById(R.id.iv_font_size_icon);
		tv_font_size_finish = (TextView) contentView
				.findViewById(R.id.tv_font_size_finish);
		tv_font_size_finish.setOnClickListener(this);
		RadioGroup rg_font_set = (RadioGroup) contentView
				.findViewById(R.id.rg_font);
		final RadioButton rb_small = (RadioButton) contentView
				.findViewById(R.id.rb_small);
		final RadioButton rb_middle = (RadioButton) contentView
				.findViewById(R.id.rb_middle);
		final RadioButton rb_big = (RadioButton) contentView
				.findViewById(R.id.rb_big);
		final RadioButton rb_large = (RadioButton) contentView
				.findViewById(R.id.rb_large);
		
		// Colours the popup for the current mode; the radio buttons get selector backgrounds so
		// the checked one stands out.
		if (AboutController.getNightModle(FlashNewTextActivity.this)) {

			text_set_bg.setBackgroundColor(getResources().getColor(
					R.color.news_text_set_bg));
			tv_font_size_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			iv_font_size_icon.setAlpha(178);
			rb_small.setBackground(getResources().getDrawable(
					R.drawable.font_size_bule_bg_selector_night));
			rb_middle.setBackground(getResources().getDrawable(
					R.drawable.font_size_bule_bg_selector_night));
			rb_big.setBackground(getResources().getDrawable(
					R.drawable.font_size_bule_bg_selector_night));
			rb_large.setBackground(getResources().getDrawable(
					R.drawable.font_size_bule_bg_selector_night));
			tv_font_size_finish.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_font_size_finish.setBackground(getResources().getDrawable(
					R.drawable.font_size_style2_night));
		} else {

			text_set_bg.setBackgroundColor(getResources().getColor(
					R.color.white));
			tv_font_size_text1.setTextColor(getResources().getColor(
					R.color.flash_titletext_down));
			iv_font_size_icon.setAlpha(255);
			rb_small.setBackground(getResources().getDrawable(
					R.drawable.font_size_bule_bg_selector));
			rb_middle.setBackground(getResources().getDrawable(
					R.drawable.font_size_bule_bg_selector));
			rb_big.setBackground(getResources().getDrawable(
					R.drawable.font_size_bule_bg_selector));
			rb_large.setBackground(getResources().getDrawable(
					R.drawable.font_size_bule_bg_selector));
			tv_font_size_finish.setTextColor(getResources().getColor(
					R.color.flash_titletext_down));
			tv_font_size_finish.setBackground(getResources().getDrawable(
					R.drawable.font_size_style2));
			
		}


		// Picking a size only updates font_size; the WebView changes only when the confirm button
		// is pressed, so closing the popup another way discards the choice.
		rg_font_set.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_small:
					if (AboutController
							.getNightModle(FlashNewTextActivity.this)) {
						rb_small.setBackground(getResources().getDrawable(
								R.drawable.font_size_bule_bg_selector_night));
					} else {
						rb_small.setBackground(getResources().getDrawable(
								R.drawable.font_size_bule_bg_selector));
					}

					// For example, a 480x800 screen maps rb_big to 14, while a 1080x1920 screen
					// maps it to 18.
					if (screenWidth <= 480 && screenHeight <= 854) {
						if (font_size != 10) {
							font_size = 10;
						}
					} else {
						if (font_size != 14) {
							font_size = 14;
						}
					}
					break;
				case R.id.rb_middle:
					if (AboutController
							.getNightModle(FlashNewTextActivity.this)) {
						rb_middle.setBackground(getResources().getDrawable(
								R.drawable.font_size_bule_bg_selector_night));
					} else {
						rb_middle.setBackground(getResources().getDrawable(
								R.drawable.font_size_bule_bg_selector));
					}
					if (screenWidth <= 480 && screenHeight <= 854) {
						if (font_size != 12) {
							font_size = 12;
						}
					} else {
						if (font_size != 16) {
							font_size = 16;
						}
					}
					break;
				case R.id.rb_big:
					if (AboutController
							.getNightModle(FlashNewTextActivity.this)) {
						rb_big.setBackground(getResources().getDrawable(
								R.drawable.font_size_bule_bg_selector_night));
					} else {
						rb_big.setBackground(getResources().getDrawable(
								R.drawable.font_size_bule_bg_selector));
					}
					if (screenWidth <= 480 && screenHeight <= 854) {
						if (font_size != 14) {
							font_size = 14;
						}
					} else {
						if (font_size != 18) {
							font_size = 18;
						}
					}
					break;
				case R.id.rb_large:
					if (AboutController
							.getNightModle(FlashNewTextActivity.this)) {
						rb_large.setBackground(getResources().getDrawable(
								R.drawable.font_size_bule_bg_selector_night));
					} else {
						rb_large.setBackground(getResources().getDrawable(
								R.drawable.font_size_bule_bg_selector));
					}
					if (screenWidth <= 480 && screenHeight <= 854) {
						if (font_size != 16) {
							font_size = 16;
						}
					} else {
						if (font_size != 20) {
							font_size = 20;
						}
					}
					break;
				}
			}
		});

		// A value of -1 means no size has been chosen in this activity yet, so the stored list
		// font size is used as the starting value.
		if (font_size == -1) {
			font_size = NewsController.getNewListFontSize(this);
		}
		/** 获取之前的字号然后默认选中 ***/
		if (screenWidth <= 480 && screenHeight <= 854) {
			switch (font_size) {
			case 10:
				((RadioButton) rg_font_set.getChildAt(0)).setChecked(true);
				break;
			case 12:
				((RadioButton) rg_font_set.getChildAt(1)).setChecked(true);
				break;
			case 14:
				((RadioButton) rg_font_set.getChildAt(2)).setChecked(true);

				break;
			case 16:
				((RadioButton) rg_font_set.getChildAt(3)).setChecked(true);
				break;
			}
		} else {
			switch (font_size) {
			case 14:
				((RadioButton) rg_font_set.getChildAt(0)).setChecked(true);
				break;
			case 16:
				((RadioButton) rg_font_set.getChildAt(1)).setChecked(true);
				break;
			case 18:
				((RadioButton) rg_font_set.getChildAt(2)).setChecked(true);
				break;
			case 20:
				((RadioButton) rg_font_set.getChildAt(3)).setChecked(true);
				break;
			}
		}

	}

	/**
	 * Handles the font confirm button, the font icon and the error panel; the action bar icons
	 * have their own listeners.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_font_size_finish:
			// Applies the pending size to this page's WebView only. A value outside the set for
			// this screen size is ignored, but the popup is still dismissed.
			font_size1 = font_size;
			if (screenWidth <= 480 && screenHeight <= 854) {
				switch (font_size1) {
				case 10:
					webview.getSettings().setDefaultFontSize(10);

					break;
				case 12:
					webview.getSettings().setDefaultFontSize(12);
					break;

				case 14:
					webview.getSettings().setDefaultFontSize(14);
					break;
				case 16:
					webview.getSettings().setDefaultFontSize(16);
					break;
				}
			} else {
				switch (font_size1) {
				case 14:
					webview.getSettings().setDefaultFontSize(14);
					break;
				case 16:
					webview.getSettings().setDefaultFontSize(16);
					break;
				case 18:
					webview.getSettings().setDefaultFontSize(18);
					break;
				case 20:
					webview.getSettings().setDefaultFontSize(20);
					break;
				}
			}

			// popupWindow is never null here, because the confirm button exists only inside a
			// popup built by initPopupWindow.
			popupWindow.dismiss();
			break;
		case R.id.iv_datailed_fontsize:
			initPopupWindow();
			break;
		case R.id.rel_jiazai_erro:

			// A retry hides the error panel and shows the article area at once, without waiting
			// for the reply; the loading overlay is not shown again.
			if (NetworkUtil.isNetworkConnected(FlashNewTextActivity.this)) {
				FlashController.getFlashNewText(News_ReferUrl, handler, 0);
				rel_jiazai_erro.setVisibility(View.GONE);
				sv_news_datailed.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(FlashNewTextActivity.this, "请求数据失败！",
						Toast.LENGTH_SHORT).show();
				rel_jiazai_erro.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Receives FlashController's reply as message code 0, with the response text in msg.obj. It is
	 * created as a field, so it uses the looper of the thread that builds the activity and its
	 * view updates run there.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj must be non-null, or toString throws.
				String result = msg.obj.toString();

				Log.i("dev", "2016.07.05FlashNewTextActivity--->"
						+ result);
				// A missing or empty Art_Code is treated the same as a parse failure and shows the
				// error panel.
				flash_News = JsonUtil.getFlasNews(result);
				if (flash_News == null || flash_News.getArt_Code() == null
						|| ("").equals(flash_News.getArt_Code())) {
					Toast.makeText(FlashNewTextActivity.this, "请求数据失败！",
							Toast.LENGTH_SHORT).show();
					rel_jiazai_erro.setVisibility(View.VISIBLE);
				} else {
					// 网页数据加载成功
					webview.loadDataWithBaseURL(null, Utils.getHtmlContent(
							FlashNewTextActivity.this,
							flash_News.getArt_Content(), "1"),
							"text/html", "UTF-8", null);

					// When a non-null bitmap is returned it is shown at once; the callback sets
					// any non-null bitmap it delivers.
					if (!("")
							.equals(flash_News.getArt_OriginalTitle())) {
						news_text_icon.setVisibility(View.VISIBLE);
						Bitmap bit_news = asyn.loaderBitmap(news_text_icon, flash_News.getArt_OriginalTitle(),
								 new ImageCallBack() {
							@Override
							public void imageLoader(ImageView iv,
									Bitmap bitmap) {
								if (bitmap != null) {
									iv.setImageBitmap(bitmap);
								} 
							} 
						}, 0);
						if (bit_news != null) {
							news_text_icon.setImageBitmap(bit_news);
						}
					}
				}

				break;
			}
		};
	};

	/**
	 * Setup order matters. The layout must be inflated before any findViewById call. The screen
	 * size must be known before the popup can map sizes. The error panel must exist before
	 * getIntents can show it.
	 */
	@Override
	public void setContentView() {
		actionBar = this.getActionBar();
		SetActionBarController setActionBarController = new SetActionBarController();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.new_text_actionbar_bar, null);
		setActionBarController.setActionbar(view, actionBar);
		setContentView(R.layout.activity_flash_new_text);

		// 定义界面
		initActionBar();
		getmyinfo();
		initView();
		getIntents();

	}

	/**
	 * Left empty, because every view is set up inside setContentView.
	 */
	@Override
	public void initWidget() {
	}

}
