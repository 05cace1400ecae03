/*
 * Builds a settings screen that reads stored preferences through the controller classes, shows
 * them in its widgets and writes each change back when the user toggles a checkbox or picks a
 * news-list font size. The preferences covered are night mode, push notices, list icons, font size
 * and app version. onActivityCreated calls getmyinfo, initView and initUserInfo in that order: the
 * font-size mapping needs the screen size captured first, and the avatar code uses the loader that
 * initView creates. The font popup, initView and onClick share the font_size index. A version
 * check goes out through the handler, which caches the parsed reply in app_version so later taps
 * skip the network.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.touleme.R;

import cn.jpush.android.api.JPushInterface;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.Version;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.FileSizeUtils;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * The fragment is its own click and checked-change listener, and both handlers dispatch on the
 * widget id, so any widget wired to this needs its own case there.
 */
@SuppressLint("NewApi")
public class AboutFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Row containers whose backgrounds and divider drawables applyNightMode switches between day
     * and night resources.
     */
    private LinearLayout ll_bottom_bg, ll_login, ll_push, ll_font_size, ll_weixin;
    private TextView tv_cache_icon, tv_cache_value, tv_check_version_icon, tv_check_version_value, tv_font_icon,
            tv_font_value, tv_xieyi, tv_unlogin_tips;
    /**
     * Toggles whose initial state initView loads from stored preferences; every later change is
     * persisted at once by onCheckedChanged.
     */
    private CheckBox cb_push, cb_ishave_icon, cb_isnight;
    private CircularImage user_icon;
    /**
     * Rebuilt on every initPopupWindow call and dismissed by the finish button's click case in
     * onClick.
     */
    private PopupWindow popupWindow;
    private TextView tv_font_size_finish;
    /**
     * Created in initView and used by initUserInfo, so initView must run before the first
     * initUserInfo call.
     */
    private AsyncBitmapLoader asyn;
    /**
     * Reused by several click cases; each case assigns it just before startActivity, so no case
     * depends on an earlier value.
     */
    private Intent intent;

    /**
     * Index 0 to 3 for small, medium, large and extra large; it is also the child index checked in
     * the popup's RadioGroup, set from the stored size in initView and updated live by the radio
     * listener.
     */
    private int font_size;
    private int font_size1;
    /**
     * Display size in pixels from getmyinfo; both must be within 480 by 854 for the smaller size
     * table to apply.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Stays null until the handler parses a server reply; once set, onClick compares it locally
     * and sends no further request.
     */
    private Version app_version;// 服务器上的最新版本
    /**
     * Kept across onCreateView calls so the same inflated tree and its widget state are reused.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; later calls hand back the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.my_fragment2, null);
        }

        // A cached view may still sit inside the previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getmyinfo();
        initView();
        initUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing starts here and is closed by the matching onPageEnd in onPause.
        MobclickAgent.onPageStart("AboutFragment");
        // The label is refreshed each time the screen returns, measuring the same image cache
        // folder that the clear-cache click deletes and showing the result with an M suffix.
        if (tv_cache_value != null) {
            tv_cache_value.setText("当前缓存："
                    + FileSizeUtils.getFileOrFilesSize(
                            getActivity().getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge", 3) + "M");
        }
        // Re-run on every resume so that returning from the login or account screen shows the
        // current nickname and avatar.
        initUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutFragment");
    }

    /**
     * Stores the default display's width and height in pixels; a 480 by 800 screen selects the
     * small table in initView and onClick, while 720 by 1280 selects the large one.
     */
    private void getmyinfo() {
        // 初始化屏幕分辨率
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * 判断当前模式，并做相应改变
     */
    private void applyNightMode() {
        Drawable drawable_night;
        if (AboutController.getNightModle(getActivity())) {
            ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night_main_frag_bottom_bg));
            ll_login.setBackground(getResources().getDrawable(R.drawable.about_top_bg_night));
            ll_push.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
            ll_font_size.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
            ll_weixin.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
            ll_push.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
            ll_font_size.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
            ll_weixin.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
            cb_push.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_cache_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_font_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            cb_ishave_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            cb_isnight.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_check_version_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_xieyi.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_cache_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            tv_font_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            tv_check_version_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            drawable_night = getResources().getDrawable(R.drawable.about1_5);
            drawable_night.setBounds(0, 0, drawable_night.getMinimumWidth(), drawable_night.getMinimumHeight());
            // setCompoundDrawables draws a drawable only within the bounds already set on it, so
            // each arrow gets bounds equal to its minimum size before it is attached.
            drawable_night = getResources().getDrawable(R.drawable.about3_night);
            drawable_night.setBounds(0, 0, drawable_night.getMinimumWidth(), drawable_night.getMinimumHeight());
            // One drawable instance is shared by all four rows, since they show the same arrow
            // with the same bounds.
            tv_cache_icon.setCompoundDrawables(null, null, drawable_night, null);
            tv_font_icon.setCompoundDrawables(null, null, drawable_night, null);
            tv_check_version_icon.setCompoundDrawables(null, null, drawable_night, null);
            tv_xieyi.setCompoundDrawables(null, null, drawable_night, null);
        } else {
            // Day branch: same bounds rule as in night mode, with the day arrow shared by the four
            // rows.
            Drawable drawable = getResources().getDrawable(R.drawable.about3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_cache_icon.setCompoundDrawables(null, null, drawable, null);
            tv_font_icon.setCompoundDrawables(null, null, drawable, null);
            tv_check_version_icon.setCompoundDrawables(null, null, drawable, null);
            tv_xieyi.setCompoundDrawables(null, null, drawable, null);
            ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background5));
            ll_login.setBackground(getResources().getDrawable(R.drawable.about_top_bg));
            ll_push.setBackgroundColor(getResources().getColor(R.color.white));
            ll_font_size.setBackgroundColor(getResources().getColor(R.color.white));
            ll_weixin.setBackgroundColor(getResources().getColor(R.color.white));
            ll_push.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
            ll_font_size.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
            ll_weixin.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
            cb_push.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_cache_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_font_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
            cb_ishave_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
            cb_isnight.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_check_version_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_xieyi.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_cache_value.setTextColor(getResources().getColor(R.color.text_background2));
            tv_font_value.setTextColor(getResources().getColor(R.color.text_background2));
            tv_check_version_value.setTextColor(getResources().getColor(R.color.text_background2));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Loader for the avatar image, needed later by initUserInfo.
        asyn = new AsyncBitmapLoader(getActivity());

        // getView() returns the tree from onCreateView here because onActivityCreated runs after
        // that view was returned.
        ll_bottom_bg = (LinearLayout) getView().findViewById(R.id.ll_bottom_bg);
        ll_push = (LinearLayout) getView().findViewById(R.id.ll_push);
        ll_font_size = (LinearLayout) getView().findViewById(R.id.ll_font_size);
        ll_weixin = (LinearLayout) getView().findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);
        // The collect entry needs no field; only its click is routed to onClick.
        getView().findViewById(R.id.tv_collect).setOnClickListener(this);
        ll_login = (LinearLayout) getView().findViewById(R.id.ll_login);
        ll_login.setOnClickListener(this);
        user_icon = (CircularImage) getView().findViewById(R.id.user_icon);
        tv_unlogin_tips = (TextView) getView().findViewById(R.id.tv_unlogin_tips);
        tv_font_icon = (TextView) getView().findViewById(R.id.tv_font_icon);
        tv_font_icon.setOnClickListener(this);
        tv_font_value = (TextView) getView().findViewById(R.id.tv_font_value);
        tv_cache_icon = (TextView) getView().findViewById(R.id.tv_cache_icon);
        tv_cache_icon.setOnClickListener(this);
        tv_cache_value = (TextView) getView().findViewById(R.id.tv_cache_value);
        tv_check_version_icon = (TextView) getView().findViewById(R.id.tv_check_version_icon);
        tv_check_version_icon.setOnClickListener(this);
        tv_check_version_value = (TextView) getView().findViewById(R.id.tv_check_version_value);
        tv_xieyi = (TextView) getView().findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        cb_push = (CheckBox) getView().findViewById(R.id.cb_push);
        cb_push.setOnCheckedChangeListener(this);
        cb_ishave_icon = (CheckBox) getView().findViewById(R.id.cb_ishave_icon);
        cb_ishave_icon.setOnCheckedChangeListener(this);
        cb_isnight = (CheckBox) getView().findViewById(R.id.cb_isnight);
        cb_isnight.setOnCheckedChangeListener(this);

        // The checked-change listeners are already attached, so each setChecked that differs from
        // the layout's state calls onCheckedChanged and writes the same value back; for night mode
        // this also restyles MainActivity and this fragment.
        if (AboutController.getNightModle(getActivity())) {
            cb_isnight.setChecked(true);
        } else {
            cb_isnight.setChecked(false);
        }
        if (AboutController.getPushIcon(getActivity())) {
            cb_push.setChecked(true);
        } else {
            cb_push.setChecked(false);
        }
        if (NewsController.getNewsIcon(getActivity())) {
            cb_ishave_icon.setChecked(true);
        } else {
            cb_ishave_icon.setChecked(false);
        }

        // The label changes only when a non-empty version string is stored; otherwise the layout's
        // own text stays.
        if (!("".equals(AboutController.getAppVersion(getActivity())))) {
            tv_check_version_value.setText("当前版本" + AboutController.getAppVersion(getActivity()));
        }

        // 按夜间模式设置界面
        applyNightMode();

        // Stored point sizes map to the index 0 to 3 through one of two tables; 14 is large on a
        // small screen but small on a bigger one, so the screen check must match the one used when
        // saving in onClick.
        if (screenWidth <= 480 && screenHeight <= 854) {
            switch (NewsController.getNewListFontSize(getActivity())) {
            case 10:
                font_size = 0;
                tv_font_value.setText("小");
                break;
            case 12:
                font_size = 1;
                tv_font_value.setText("中");
                break;
            case 14:
                font_size = 2;
                tv_font_value.setText("大");
                break;
            case 16:
                font_size = 3;
                tv_font_value.setText("特大");
                break;
            // An unrecognised stored size shows large on small screens.
            default:
                font_size = 2;
                tv_font_value.setText("大");
                break;
            }
        } else {
            switch (NewsController.getNewListFontSize(getActivity())) {
            case 14:
                font_size = 0;
                tv_font_value.setText("小");
                break;
            case 16:
                font_size = 1;
                tv_font_value.setText("中");
                break;
            case 18:
                font_size = 2;
                tv_font_value.setText("大");
                break;
            case 20:
                font_size = 3;
                tv_font_value.setText("特大");
                break;
            // An unrecognised stored size shows medium on bigger screens.
            default:
                font_size = 1;
                tv_font_value.setText("中");
                break;
            }
        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Logged-in users see their nickname and avatar; logged-out users see a login prompt and
        // the bundled default icon.
        if (UserController.isUserLogin(getActivity())) {
            String nickname = UserController.getBDUserInfo(getActivity()).getUserNickName();
            String avatar = UserController.getBDUserInfo(getActivity()).getUserAvatar();
            if (nickname != null) {
                tv_unlogin_tips.setText(nickname);
            }
            if (avatar != null) {
                // The loader returns a bitmap right away when it already has one; otherwise the
                // callback sets the image later on the view it receives.
                Bitmap bitmap = asyn.loaderBitmap(user_icon, avatar, new ImageCallBack() {
                    @Override
                    public void imageLoader(ImageView imageView, Bitmap bitmap) {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, 1);
                if (bitmap != null) {
                    user_icon.setImageBitmap(bitmap);
                    // Image alpha runs 0 to 255, so 179 shows the avatar at about 70 percent
                    // opacity at night, and 255 restores it fully by day.
                    if (AboutController.getNightModle(getActivity())) {
                        user_icon.setImageAlpha(179);
                    } else {
                        user_icon.setImageAlpha(255);
                    }
                }
            }
        } else {
            tv_unlogin_tips.setText("登录/注册");
            // The default icon gets the same night dimming as a loaded avatar.
            user_icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_icon2));
            if (AboutController.getNightModle(getActivity())) {
                user_icon.setImageAlpha(179);
            } else {
                user_icon.setImageAlpha(255);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_font_size_finish:
            // font_size holds the popup's last selection; it is saved only here, using the same
            // tables as initView. For example, index 2 on a 720 by 1280 screen stores 18, and
            // initView later maps 18 back to index 2.
            font_size1 = font_size;
            switch (font_size1) {
            case 0:
                tv_font_value.setText("小");
                if (screenWidth <= 480 && screenHeight <= 854) {
                    NewsController.setNewsListFontSize(getActivity(), 10);
                } else {
                    NewsController.setNewsListFontSize(getActivity(), 14);
                }
                break;
            case 1:
                tv_font_value.setText("中");
                if (screenWidth <= 480 && screenHeight <= 854) {
                    NewsController.setNewsListFontSize(getActivity(), 12);
                } else {
                    NewsController.setNewsListFontSize(getActivity(), 16);
                }
                break;
            case 2:
                tv_font_value.setText("大");
                if (screenWidth <= 480 && screenHeight <= 854) {
                    NewsController.setNewsListFontSize(getActivity(), 14);
                } else {
                    NewsController.setNewsListFontSize(getActivity(), 18);
                }
                break;
            case 3:
                tv_font_value.setText("特大");
                if (screenWidth <= 480 && screenHeight <= 854) {
                    NewsController.setNewsListFontSize(getActivity(), 16);
                } else {
                    NewsController.setNewsListFontSize(getActivity(), 20);
                }
                break;
            default:
                break;
            }
            // popupWindow is set whenever this case runs, because the finish button exists only
            // inside the popup built by initPopupWindow.
            popupWindow.dismiss();
            break;

        case R.id.ll_login:// 登录/注册
            // The header row opens account management for a logged-in user and the login screen
            // otherwise.
            if (UserController.isUserLogin(getActivity())) {
                intent = new Intent(getActivity(), AccountManagementActivity.class);
            } else {
                intent = new Intent(getActivity(), LoginActivity.class);
            }
            startActivity(intent);
            break;
        case R.id.tv_cache_icon:// 清理缓存
            // Deletes the image cache folder, then measures it again; the success toast appears
            // only when the new size is exactly 0.0, and the label shows whatever size remains.
            File file = new File(getActivity().getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge/");
            // 删除图片缓存目录下的文件
            FileSizeUtils.DeleteFile(file);
            double size = FileSizeUtils.getFileOrFilesSize(
                    getActivity().getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge", 3);
            if (size == 0.0) {
                Utils.initToast(getActivity(), "缓存清理成功！");
            }
            tv_cache_value.setText("当前缓存：" + size + "M");
            break;
        case R.id.tv_font_icon:// 字体大小
            initPopupWindow();
            break;
        case R.id.tv_check_version_icon:// 检查更新
            // With no cached version, a request goes out and the handler's case 0 reports the
            // result; without a network connection only a toast is shown.
            if (app_version == null) {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    AboutController.getVersion(handler, 0);
                } else {
                    Utils.initToast(getActivity(), "请检查您的网络！");
                }
            } else {
                // Integer version codes are compared; a higher server code opens the update screen
                // with the Version object passed as an extra.
                if (app_version.getVersion_code() > AboutController.getAppVersionCode(getActivity())) {
                    Intent intent_update = new Intent();
                    intent_update.putExtra("app_version", app_version);
                    intent_update.setClass(getActivity(), UpdateVersionActivity.class);
                    getActivity().startActivity(intent_update);
                } else {
                    Utils.initToast(getActivity(), "您当期已经是最新版本了!");
                }
            }
            break;
        case R.id.tv_collect:// 我的收藏
            startActivity(new Intent(getActivity(), NewsCollectActivity.class));
            break;
        case R.id.ll_weixin:// 官方微信
            intent = new Intent(getActivity(), AuthorityWeiXinActivity.class);
            startActivity(intent);
            break;
        case R.id.tv_xieyi:// 用户协议
            intent = new Intent(getActivity(), XiYiActivity.class);// 设置用户协议跳转
            startActivity(intent);
            break;
        default:
            break;
        }

    }

    /**
     * 初始化字体大小弹出框
     */
    private void initPopupWindow() {
        // A fresh popup is inflated on every tap and shown over the host activity's activity_main
        // view, so the host layout must contain that id.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.about_news_text_font_size, null);
        popupWindow = Utils.getPopupWindow(getActivity(), contentView, getActivity().findViewById(R.id.activity_main));
        LinearLayout text_set_bg = (LinearLayout) contentView.findViewById(R.id.text_set_bg);
        TextView text_set_title = (TextView) contentView.findViewById(R.id.text_set_title);
        tv_font_size_finish = (TextView) contentView.findViewById(R.id.tv_font_size_finish);
        tv_font_size_finish.setOnClickListener(this);
        final RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_font);
        ((RadioButton) rg.getChildAt(font_size)).setChecked(true);
        final RadioButton rb_small = (RadioButton) contentView.findViewById(R.id.rb_small);
        final RadioButton rb_middle = (RadioButton) contentView.findViewById(R.id.rb_middle);
        final RadioButton rb_big = (RadioButton) contentView.findViewById(R.id.rb_big);
        final RadioButton rb_large = (RadioButton) contentView.findViewById(R.id.rb_large);

        if (AboutController.getNightModle(getActivity())) {
            text_set_bg.setBackgroundColor(getResources().getColor(R.color.news_text_set_bg));
            text_set_title.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            rg.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
            tv_font_size_finish.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_font_size_finish.setBackground(getResources().getDrawable(R.drawable.font_size_style2_night));
        } else {
            text_set_bg.setBackgroundColor(getResources().getColor(R.color.white));
            text_set_title.setTextColor(getResources().getColor(R.color.flash_titletext_down));
            rg.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
            tv_font_size_finish.setTextColor(getResources().getColor(R.color.flash_titletext_down));
            tv_font_size_finish.setBackground(getResources().getDrawable(R.drawable.font_size_style2));
        }

        // 监听字体大小选择事件
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new drawable with bounds at its intrinsic size is placed to the right of
                // whichever button was just checked.
                Drawable d = getResources().getDrawable(R.drawable.about_font_size_bg_selector);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                switch (checkedId) {
                case R.id.rb_small:// 小
                    // In night mode the chosen button gets setAlpha(79). View alpha runs from 0 to
                    // 1, so the button stays fully opaque.
                    if (AboutController.getNightModle(getActivity())) {
                        rb_small.setCompoundDrawables(null, null, d, null);
                        rb_small.setAlpha(79);
                    } else {
                        rb_small.setCompoundDrawables(null, null, d, null);
                        rb_small.setAlpha(255);
                    }
                    font_size = 0;
                    break;
                case R.id.rb_middle:// 中
                    if (AboutController.getNightModle(getActivity())) {
                        rb_middle.setCompoundDrawables(null, null, d, null);
                        rb_middle.setAlpha(79);
                    } else {
                        rb_middle.setCompoundDrawables(null, null, d, null);
                        rb_middle.setAlpha(255);
                    }
                    font_size = 1;
                    break;
                case R.id.rb_big:// 大
                    if (AboutController.getNightModle(getActivity())) {
                        rb_big.setCompoundDrawables(null, null, d, null);
                        rb_big.setAlpha(79);
                    } else {
                        rb_big.setCompoundDrawables(null, null, d, null);
                        rb_big.setAlpha(255);
                    }
                    font_size = 2;
                    break;
                case R.id.rb_large:// 特大
                    if (AboutController.getNightModle(getActivity())) {
                        rb_large.setCompoundDrawables(null, null, d, null);
                        rb_large.setAlpha(79);
                    } else {
                        rb_large.setCompoundDrawables(null, null, d, null);
                        rb_large.setAlpha(255);
                    }
                    font_size = 3;
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.cb_push:// 通知提醒
            // Besides storing the flag, push delivery is resumed or stopped through JPush, so the
            // checkbox and the push service stay in step.
            if (isChecked) {
                AboutController.setPushIcon(getActivity(), true);
                JPushInterface.resumePush(getActivity());
            } else {
                AboutController.setPushIcon(getActivity(), false);
                JPushInterface.stopPush(getActivity());
            }
            break;
        case R.id.cb_ishave_icon:// 新闻列表图标
            // Stores the list-icon flag through NewsController, the same source initView reads it
            // from.
            if (isChecked) {
                NewsController.setNewsIcon(getActivity(), true);
            } else {
                NewsController.setNewsIcon(getActivity(), false);
            }
            break;
        case R.id.cb_isnight:// 夜间模式
            if (isChecked) {
                // The preference is saved before MainActivity is asked to restyle, since its set
                // methods read the stored mode. The cast requires this fragment to be
                // hosted by MainActivity.
                AboutController.setNightModle(getActivity(), true);
                ((MainActivity) getActivity()).setBottomTab();
                ((MainActivity) getActivity()).setTopColor();
                ((MainActivity) getActivity()).setline();
            } else {
                AboutController.setNightModle(getActivity(), false);
                ((MainActivity) getActivity()).setBottomTab();
                ((MainActivity) getActivity()).setTopColor();
                ((MainActivity) getActivity()).setline();
            }
            // MainActivity is restyled first, then this fragment's own widgets are re-coloured
            // from the stored mode.
            applyNightMode();
            break;
        default:
            break;
        }
    }

    /**
     * A Handler built with no looper argument binds to the thread that constructs the fragment, so
     * handleMessage runs on that thread and can touch views and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:// 获取最新版本号
                // The reply text is parsed into a Version and cached in app_version; a parse
                // result of null produces the failure toast and leaves the next tap to request
                // again.
                String result = msg.obj.toString();
                app_version = JsonUtil.getVersion(result);
                if (app_version != null) {
                    // Same comparison as the cached path in onClick: a higher server code opens
                    // the update screen, and otherwise the up-to-date toast is shown.
                    if (app_version.getVersion_code() > AboutController.getAppVersionCode(getActivity())) {
                        Intent intent_update = new Intent();
                        intent_update.putExtra("app_version", app_version);
                        intent_update.setClass(getActivity(), UpdateVersionActivity.class);
                        getActivity().startActivity(intent_update);
                    } else {
                        Utils.initToast(getActivity(), "您当期已经是最新版本了!");
                    }
                } else {
                    Utils.initToast(getActivity(), "请求失败");
                }
                break;
            }
        }
    };
}
