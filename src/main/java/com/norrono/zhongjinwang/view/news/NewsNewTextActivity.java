/*
 * Shows one news article and lets the reader refresh it, change its font size, bookmark it and
 * share it. Setup reads a reference URL and an optional parcelled list item from the launching
 * intent, then asks FlashController for the article with the handler as the reply target. The
 * handler parses the reply into a Flash_News and loads its HTML into the WebView. When that page
 * finishes, the WebViewClient fills the title, source and date, applies the stored font size and
 * hides the loading frame. The fields flash_News, news_List, flag_collect and font_size carry
 * state between the handler, the click handlers and the font popup. Day or night colours are
 * chosen from AboutController when the views are set up.
 */
package com.norrono.zhongjinwang.view.news;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.controller.NewsCollectController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.entitiy.news.News_List;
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
import com.umeng.socialize.utils.Log;

/**
 * The lint suppressions cover the newer-API calls such as setBackground and turning on JavaScript
 * in the WebView; clicks on the reload button, the font popup's finish text, the collect icon and
 * the share icon all go to this activity's onClick.
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class NewsNewTextActivity extends BaseActivity implements OnClickListener {

    // One share service per activity, handed to UMShareManager each time the share icon is tapped.
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private TextView tv_news_source;
    private TextView tv_datailed_yuedu;
    private TextView tv_datailed_date;
    private MTextView tv_datailed_title;
    private ImageView iv_newstext_share;
    private ImageView iv_newstext_collect;
    private ScrollView sv_news_datailed;
    private ImageView news_text_icon;
    // Created in initView and used only by the handler to fetch the header icon image.
    private AsyncBitmapLoader asyn;
    private FrameLayout fl_fragmen;
    private WebView webview;
    private ImageView iv_actionbar_left;
    private ImageView iv_actionbar_regiht;
    private LinearLayout reload_linearlayout;
    private Button reload_btn;
    private TextView reload_text1;
    private TextView reload_text2;
    private ImageView reload_image;
    private ProgressBar mprogressbar;
    private TextView tv_actionbar_content;
    private PopupWindow popupWindow;
    private int screenWidth;
    private int screenHeight;
    // Taken from the intent extra "News_ReferUrl"; every article request (first load, onResume,
    // reload button) passes it to FlashController.
    private String News_ReferUrl;
    // Mirrors the selected state of the collect icon: looked up in getIntents when a list item was
    // passed, then flipped on each successful collect tap.
    private boolean flag_collect = false;
    // -1 means no size has been picked in the popup yet; initPopupWindow replaces it with the
    // stored size, and afterwards it keeps the last checked radio's size across popup openings, so
    // a reopened popup shows that choice rather than the stored one.
    private int font_size = -1;
    // Copy of font_size taken when the finish text is tapped; the switch that applies and saves
    // the size reads this copy.
    private int font_size1;
    // Either the parcelled item from the intent or a minimal item built by the handler; the
    // collect button works only when this is non-null.
    private News_List news_List;
    private ActionBar actionBar;
    // Latest article that parsed with a non-empty code; stays null until the first successful
    // reply, and the page-finished callback, the share click and onResume all read it.
    private Flash_News flash_News;

    // Receives FlashController's replies; only what == 0 is handled, with msg.obj's string being
    // the article JSON. The no-argument Handler binds to the looper of the thread that builds the
    // activity, so these callbacks run on the UI thread and may touch views.
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                String result0 = msg.obj.toString();
                Log.d("news", "result0:" + result0);
                Flash_News loaded = JsonUtil.getFlasNews(result0);
                Log.d("news", "flash_News:" + loaded);
                // The article counts as loaded only when its code is present and non-empty.
                // Otherwise a failure toast is shown, the loading frame is hidden and the article
                // already shown is kept.
                if (loaded != null && loaded.getArt_Code() != null && !"".equals(loaded.getArt_Code())) {
                    flash_News = loaded;
                    // A null base URL is used, so the article markup comes only from
                    // Utils.getHtmlContent; finishing this load fires onPageFinished, which is
                    // where the title, source and date get filled in.
                    webview.loadDataWithBaseURL(null, Utils.getHtmlContent(NewsNewTextActivity.this, flash_News.getArt_Content(), "1"), "text/html", "UTF-8", null);
                    tv_datailed_yuedu.setText("阅读  " + flash_News.getArt_VisitCount());

                    // When the activity was opened without a parcelled item, a minimal one is
                    // built from the article so bookmarking still works: visit count "0", no
                    // image, and the show time formatted as "yyyy-MM-dd HH:mm:ss". Long.parseLong
                    // throws NumberFormatException if the show time is not a plain integer.
                    if (news_List == null) {
                        news_List = new News_List();
                        news_List.setArt_Code(flash_News.getArt_Code());
                        news_List.setArt_Title(flash_News.getArt_Title());
                        news_List.setArt_VisitCount("0");
                        news_List.setArt_ShowTime(WhatDayUtil.getDateString("yyyy-MM-dd HH:mm:ss", Long.parseLong(flash_News.getArt_ShowTime())));
                        news_List.setArt_Image("");
                    }
                    // The original-title field is passed as the address of the header icon image;
                    // an empty value leaves the icon's visibility as the layout set it.
                    if (!"".equals(flash_News.getArt_OriginalTitle())) {
                        news_text_icon.setVisibility(View.VISIBLE);
                        // The code handles both a bitmap returned directly, which is shown at once
                        // at full opacity, and one delivered later through the callback, which is
                        // also dimmed to alpha 179 out of 255.
                        Bitmap bitmap = asyn.loaderBitmap(news_text_icon, flash_News.getArt_OriginalTitle(), new ImageCallBack() {

                            @Override
                            public void imageLoader(ImageView imageView, Bitmap bitmap) {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                    imageView.setAlpha(179);
                                }
                            }
                        }, 0);
                        if (bitmap != null) {
                            news_text_icon.setImageBitmap(bitmap);
                        }
                    }
                } else {
                    // On a failed or empty reply the loading frame is hidden, and any article
                    // already on screen stays as it was.
                    Toast.makeText(NewsNewTextActivity.this, "请求数据失败！", Toast.LENGTH_SHORT).show();
                    fl_fragmen.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once an article has loaded, each resume logs the HTML that would be rendered for it.
        if (flash_News != null) {
            Log.d("yl2", "onResume>>>:" + Utils.getHtmlContent(NewsNewTextActivity.this, flash_News.getArt_Content(), "1"));
        }
        MobclickAgent.onPageStart("NewsNewTextActivity");
        MobclickAgent.onResume(this);
        // The article is requested again on every resume, so content and visit count refresh after
        // returning to this screen; without a connection only the reload panel is shown and
        // nothing is requested.
        if (NetworkUtil.isNetworkConnected(NewsNewTextActivity.this)) {
            FlashController.getFlashNewText(News_ReferUrl, handler, 0);
            reload_linearlayout.setVisibility(View.GONE);
        } else {
            Toast.makeText(NewsNewTextActivity.this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
            reload_linearlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page and session started in onResume, keeping the start and end calls
        // paired.
        MobclickAgent.onPageEnd("NewsNewTextActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void setContentView() {
        // The order matters: the custom action bar is set up before the layout, the screen size is
        // read before any popup needs it, and initView must run before getIntents because
        // getIntents writes to the collect icon and the reload panel.
        actionBar = getActionBar();
        SetActionBarController setActionBarController = new SetActionBarController();
        View inflate = LayoutInflater.from(this).inflate(R.layout.new_text_actionbar_bar, null);
        setActionBarController.setActionbar(inflate, actionBar);
        setContentView(R.layout.activity_news_new_text);
        getmyinfo();
        initActionBar();
        initView();
        getIntents();
    }

    private void getmyinfo() {
        // Width and height come from the default display in pixels and feed the small-screen test
        // used by the font popup and the finish handler.
        WindowManager windowMgr = this.getWindowManager();
        Display display = windowMgr.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    // Binds the layout's views, colours them for night or day mode, configures the WebView and
    // wires the click listeners.
    private void initView() {
        reload_text1 = (TextView) findViewById(R.id.reload_text1);
        reload_text2 = (TextView) findViewById(R.id.reload_text2);
        reload_image = (ImageView) findViewById(R.id.reload_image);
        reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
        reload_btn = (Button) findViewById(R.id.reload_btn);
        reload_btn.setOnClickListener(this);
        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
        asyn = new AsyncBitmapLoader(this);
        news_text_icon = (ImageView) findViewById(R.id.news_text_icon);
        LinearLayout news_text_bg = (LinearLayout) findViewById(R.id.news_text_bg);
        LinearLayout news_text_bg1 = (LinearLayout) findViewById(R.id.news_text_bg1);
        LinearLayout ll_news_buttom = (LinearLayout) findViewById(R.id.ll_news_buttom);
        iv_newstext_share = (ImageView) findViewById(R.id.iv_newstext_share);
        iv_newstext_collect = (ImageView) findViewById(R.id.iv_newstext_collect);
        tv_datailed_title = (MTextView) findViewById(R.id.tv_datailed_title);
        tv_news_source = (TextView) findViewById(R.id.tv_news_source);
        tv_datailed_date = (TextView) findViewById(R.id.tv_datailed_date);
        tv_datailed_yuedu = (TextView) findViewById(R.id.tv_datailed_yuedu);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        webview = (WebView) findViewById(R.id.webview);

        // In night mode the reload image is dimmed to alpha 77 and the share icon to 178 out of
        // 255; day mode restores both to 255.
        if (AboutController.getNightModle(this)) {
            reload_image.setAlpha(77);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));

            ll_news_buttom.setBackgroundColor(getResources().getColor(R.color.dingbu_night));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            iv_newstext_share.setAlpha(178);
            webview.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));

            news_text_bg.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
            news_text_bg1.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
            tv_datailed_title.setTextColor(getResources().getColor(R.color.hq_text_night));
            tv_news_source.setTextColor(getResources().getColor(R.color.shuzhi_text_night));
            tv_datailed_date.setTextColor(getResources().getColor(R.color.shuzhi_text_night));
            tv_datailed_yuedu.setTextColor(getResources().getColor(R.color.shuzhi_text_night));

        } else {
            reload_image.setAlpha(255);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));

            ll_news_buttom.setBackgroundColor(getResources().getColor(R.color.white));
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            iv_newstext_share.setAlpha(255);
            webview.setBackgroundColor(getResources().getColor(R.color.white));
            news_text_bg.setBackgroundColor(getResources().getColor(R.color.white));
            news_text_bg1.setBackgroundColor(getResources().getColor(R.color.white));
            tv_datailed_title.setTextColor(getResources().getColor(R.color.lable_text_background4));
            tv_news_source.setTextColor(getResources().getColor(R.color.market_text_bai));
            tv_datailed_date.setTextColor(getResources().getColor(R.color.market_text_bai));
            tv_datailed_yuedu.setTextColor(getResources().getColor(R.color.market_text_bai));
        }
        // JavaScript is enabled for the rendered article HTML, single-column layout fits text to
        // the view width, and the WebView's own scrollbars are turned off.
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        webview.setVerticalScrollBarEnabled(false);
        webview.setVerticalScrollbarOverlay(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setHorizontalScrollbarOverlay(false);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tv_datailed_title.setMText(flash_News.getArt_Title());
                if (flash_News != null && "".equals(flash_News.getArt_Media_Name())) {
                    tv_news_source.setText("示例资讯");
                } else {
                    tv_news_source.setText(flash_News.getArt_Media_Name());
                }
                tv_datailed_date.setText(WhatDayUtil.getDateString("yyyy-MM-dd HH:mm", Long.parseLong(flash_News.getArt_ShowTime())));
                // The size is re-read from NewsController on every load, which is how a size saved
                // by the font popup takes effect after its reload.
                webview.getSettings().setDefaultFontSize(NewsController.getNewListFontSize(NewsNewTextActivity.this));
                fl_fragmen.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Utils.initToast(NewsNewTextActivity.this, "加载失败！");
                fl_fragmen.setVisibility(View.GONE);
                sv_news_datailed.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // Assigned after the WebViewClient is installed; that is enough because onReceivedError,
        // its only reader, runs only after a load has started.
        sv_news_datailed = (ScrollView) findViewById(R.id.sv_news_datailed);

        reload_linearlayout.setOnClickListener(this);
        iv_newstext_share.setOnClickListener(this);
        iv_newstext_collect.setOnClickListener(this);

    }

    // The bookmark state is looked up only when a list item was parcelled in; the first article
    // request is then made, or the reload panel is shown if there is no network.
    private void getIntents() {
        Intent intent = getIntent();
        News_ReferUrl = intent.getStringExtra("News_ReferUrl");
        news_List = intent.getParcelableExtra("news_list");
        if (news_List != null) {
            flag_collect = NewsCollectController.findNewsCollect(NewsNewTextActivity.this, news_List.getArt_Code());
            iv_newstext_collect.setSelected(flag_collect);
        }
        if (NetworkUtil.isNetworkConnected(NewsNewTextActivity.this)) {
            FlashController.getFlashNewText(News_ReferUrl, handler, 0);
        } else {
            Toast.makeText(NewsNewTextActivity.this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
            reload_linearlayout.setVisibility(View.VISIBLE);
        }
    }

    // Sets the fixed screen title, colours the bar for night or day mode (icons at alpha 178 or
    // 255), makes the left icon close the screen and the right icon open the font-size popup.
    private void initActionBar() {
        RelativeLayout top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
        tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
        tv_actionbar_content.setText("新闻正文");
        iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
        iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
        iv_actionbar_regiht.setVisibility(View.VISIBLE);
        iv_actionbar_regiht.setImageResource(R.drawable.a1b);

        if (AboutController.getNightModle(this)) {
            tv_actionbar_content.setTextColor(getResources().getColor(R.color.dingbu_text_night));
            top_title_bg.setBackgroundColor(getResources().getColor(R.color.information_title_background_night2));

            iv_actionbar_left.setAlpha(178);
            iv_actionbar_regiht.setAlpha(178);
        } else {
            tv_actionbar_content.setTextColor(getResources().getColor(R.color.white));
            top_title_bg.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));

            iv_actionbar_left.setAlpha(255);
            iv_actionbar_regiht.setAlpha(255);
        }

        iv_actionbar_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_actionbar_regiht.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });
    }

    // Builds a new popup view on every tap of the right action-bar icon; choosing a radio only
    // changes font_size, and nothing is applied or saved until the finish text is tapped.
    private void initPopupWindow() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.news_text_font_size, null, false);
        popupWindow = Utils.getPopupWindow(NewsNewTextActivity.this, popupWindow_view, findViewById(R.id.activity_news_new_text));
        LinearLayout text_set_bg = (LinearLayout) popupWindow_view.findViewById(R.id.text_set_bg);
        TextView tv_font_size_text1 = (TextView) popupWindow_view.findViewById(R.id.tv_font_size_text1);
        ImageView iv_font_size_icon = (ImageView) popupWindow_view.findViewById(R.id.iv_font_size_icon);
        final TextView tv_font_size_finish = (TextView) popupWindow_view.findViewById(R.id.tv_font_size_finish);
        tv_font_size_finish.setOnClickListener(this);
        RadioGroup rg_font_set = (RadioGroup) popupWindow_view.findViewById(R.id.rg_font);
        final RadioButton rb_small = (RadioButton) popupWindow_view.findViewById(R.id.rb_small);
        final RadioButton rb_middle = (RadioButton) popupWindow_view.findViewById(R.id.rb_middle);
        final RadioButton rb_big = (RadioButton) popupWindow_view.findViewById(R.id.rb_big);
        final RadioButton rb_large = (RadioButton) popupWindow_view.findViewById(R.id.rb_large);

        if (AboutController.getNightModle(this)) {
            text_set_bg.setBackgroundColor(getResources().getColor(R.color.news_text_set_bg));
            tv_font_size_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            iv_font_size_icon.setAlpha(178);
            rb_small.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
            rb_middle.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
            rb_big.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
            rb_large.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
            tv_font_size_finish.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_font_size_finish.setBackground(getResources().getDrawable(R.drawable.font_size_style2_night));
        } else {
            text_set_bg.setBackgroundColor(getResources().getColor(R.color.white));
            tv_font_size_text1.setTextColor(getResources().getColor(R.color.flash_titletext_down));
            iv_font_size_icon.setAlpha(255);
            rb_small.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
            rb_middle.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
            rb_big.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
            rb_large.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
            tv_font_size_finish.setTextColor(getResources().getColor(R.color.flash_titletext_down));
            tv_font_size_finish.setBackground(getResources().getDrawable(R.drawable.font_size_style2));
        }
        // Each radio sets font_size from a pair of tables: on small screens small, middle, big and
        // large give 10, 12, 14 and 16, otherwise 14, 16, 18 and 20. The checked radio's
        // background is reset to the selector for the current mode.
        rg_font_set.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_small:
                    if (AboutController.getNightModle(NewsNewTextActivity.this)) {
                        rb_small.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
                    } else {
                        rb_small.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
                    }
                    // Small means both width at most 480 and height at most 854 pixels: 480x800
                    // counts as small, while 480x960 and 720x1280 do not.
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
                    if (AboutController.getNightModle(NewsNewTextActivity.this)) {
                        rb_middle.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
                    } else {
                        rb_middle.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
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
                    if (AboutController.getNightModle(NewsNewTextActivity.this)) {
                        rb_big.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
                    } else {
                        rb_big.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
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
                    if (AboutController.getNightModle(NewsNewTextActivity.this)) {
                        rb_large.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
                    } else {
                        rb_large.setBackground(NewsNewTextActivity.this.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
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
                default:
                    break;
                }
            }
        });
        // On the first opening the popup starts from the size stored by NewsController.
        if (font_size == -1) {
            font_size = NewsController.getNewListFontSize(NewsNewTextActivity.this);
        }
        // Small screens use a smaller range of font sizes
        if (screenWidth <= 480 && screenHeight <= 854) {
            // Maps the size to the radio at that position. Because the listener above is already
            // registered, setChecked also fires it, which sets font_size to the same value again.
            // A size outside this screen's set, such as 18 saved on a larger screen, falls to the
            // default: 14 with the third radio checked.
            switch (font_size) {
            case 10:
                font_size = 10;
                ((RadioButton) rg_font_set.getChildAt(0)).setChecked(true);
                break;
            case 12:
                font_size = 12;
                ((RadioButton) rg_font_set.getChildAt(1)).setChecked(true);
                break;
            case 14:
                font_size = 14;
                ((RadioButton) rg_font_set.getChildAt(2)).setChecked(true);
                break;
            case 16:
                font_size = 16;
                ((RadioButton) rg_font_set.getChildAt(3)).setChecked(true);
                break;

            default:
                font_size = 14;
                ((RadioButton) rg_font_set.getChildAt(2)).setChecked(true);
                break;
            }
        } else {
            // Larger screens use 14 to 20; any other value, such as 12 saved on a small screen,
            // becomes 16 with the second radio checked.
            switch (font_size) {
            case 14:
                font_size = 14;
                ((RadioButton) rg_font_set.getChildAt(0)).setChecked(true);
                break;
            case 16:
                font_size = 16;
                ((RadioButton) rg_font_set.getChildAt(1)).setChecked(true);
                break;
            case 18:
                font_size = 18;
                ((RadioButton) rg_font_set.getChildAt(2)).setChecked(true);
                break;
            case 20:
                font_size = 20;
                ((RadioButton) rg_font_set.getChildAt(3)).setChecked(true);
                break;

            default:
                font_size = 16;
                ((RadioButton) rg_font_set.getChildAt(1)).setChecked(true);
                break;
            }
        }
    }

    @Override
    public void initWidget() {

    }

    // Handles the reload button, the popup's finish text, the collect icon and the share icon, all
    // found by view id.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.reload_btn:
            // A retry requests the article again and hides the reload panel; without a network the
            // panel stays visible and a toast asks the user to check the connection.
            if (NetworkUtil.isNetworkConnected(NewsNewTextActivity.this)) {
                FlashController.getFlashNewText(News_ReferUrl, handler, 0);
                reload_linearlayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(NewsNewTextActivity.this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
                reload_linearlayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.tv_font_size_finish:
            // The chosen size is applied to the WebView and saved only if it belongs to this
            // screen's set of four; any other value is neither applied nor saved.
            font_size1 = font_size;
            if (screenWidth <= 480 && screenHeight <= 854) {
                switch (font_size1) {
                case 10:
                    webview.getSettings().setDefaultFontSize(10);
                    NewsController.setNewsListFontSize(NewsNewTextActivity.this, 10);
                    break;
                case 12:
                    webview.getSettings().setDefaultFontSize(12);
                    NewsController.setNewsListFontSize(NewsNewTextActivity.this, 12);
                    break;
                case 14:
                    webview.getSettings().setDefaultFontSize(14);
                    NewsController.setNewsListFontSize(NewsNewTextActivity.this, 14);
                    break;
                case 16:
                    webview.getSettings().setDefaultFontSize(16);
                    NewsController.setNewsListFontSize(NewsNewTextActivity.this, 16);
                    break;

                default:
                    break;
                }
            } else {
                switch (font_size1) {
                case 14:
                    webview.getSettings().setDefaultFontSize(14);
                    NewsController.setNewsListFontSize(NewsNewTextActivity.this, 14);
                    break;
                case 16:
                    webview.getSettings().setDefaultFontSize(16);
                    NewsController.setNewsListFontSize(NewsNewTextActivity.this, 16);
                    break;
                case 18:
                    webview.getSettings().setDefaultFontSize(18);
                    NewsController.setNewsListFontSize(NewsNewTextActivity.this, 18);
                    break;
                case 20:
                    webview.getSettings().setDefaultFontSize(20);
                    NewsController.setNewsListFontSize(NewsNewTextActivity.this, 20);
                    break;

                default:
                    break;
                }
            }
            // The reload click fetches the article again, and its page-finished callback reapplies
            // the saved size; this click needs a network and otherwise just shows the reload
            // panel.
            reload_btn.performClick();
            popupWindow.dismiss();
            break;
        case R.id.iv_newstext_collect:// 收藏或取消收藏
            // Bookmarking needs a list item: an existing bookmark is deleted by article code,
            // otherwise the whole item is stored, and the icon's selected state follows the new
            // flag.
            if (news_List != null) {
                if (flag_collect) {
                    NewsCollectController.deleteNewsCollect(this, news_List.getArt_Code());
                } else {
                    NewsCollectController.addNewsCollect(this, news_List);
                }
                flag_collect = !flag_collect;
                iv_newstext_collect.setSelected(flag_collect);
            }
            break;
        case R.id.iv_newstext_share:
            if (flash_News != null) {
                // Only the first entry of the comma-separated image list is shared; when there is
                // no image, the app logo bitmap is passed instead, and the share link gets
                // "&type=1" appended.
                String image_url = flash_News.getArt_Image() == null || "".equals(flash_News.getArt_Image()) ? null : flash_News.getArt_Image().split(",")[0];
                UMShareManager.UMSendShare(this, mController, "我正在看：" + flash_News.getArt_Title(), flash_News.getShareUrl() + "&type=1",
                        image_url == null ? BitmapFactory.decodeResource(getResources(), R.drawable.logosss) : null, flash_News.getArt_Docu_Reader(), image_url);
            }
            break;
        }

    }

}
