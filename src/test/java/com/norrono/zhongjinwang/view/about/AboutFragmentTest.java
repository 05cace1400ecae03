/*
 * Drives the 我的 tab of the main screen under AppHost. The replacement servers are started before
 * each test and stopped after it. The tests check that its rows open the right screens, and that
 * its switches for night mode, push, pictures, font size and cache change what is shown. A second
 * MainActivity launched by openMe must read those settings back. Taps are followed by host.settle
 * or host.runUntil, so started activities get launched and the looper drained. awaitRequests waits
 * for the app's own HTTP threads. The update test reads started intents itself, because
 * AppHost.step would take the install intent off the queue.
 */
package com.norrono.zhongjinwang.view.about;

import static com.norrono.zhongjinwang.view.about.Screens.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.touleme.R;

import cn.jpush.android.api.JPushInterface;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.util.HttpGetThread;
import com.norrono.zhongjinwang.util.HttpPostThread;
import com.norrono.zhongjinwang.view.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private final AppHost host = new AppHost();
    /**
     * The settings read and written below live in this Robolectric application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the main screen, lets its home tab load and taps its 我的 tab. */
    private MainActivity openMe() throws Exception {
        MainActivity main = host.launch(MainActivity.class, null);
        // The home tab starts loading as soon as the screen opens, so its requests are let finish
        // before the tab is switched.
        awaitRequests();
        click(main, R.id.main_tab_me);
        host.settle(100, 2000);
        return main;
    }

    /** Waits for the app's requests to end and their replies to be handled. */
    private void awaitRequests() throws Exception {
        // There is no callback for a finished request, so this polls every live thread until none
        // is an HttpGetThread or HttpPostThread. The settle afterwards runs the handlers their
        // replies posted to the looper.
        assertTrue(host.runUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> (t instanceof HttpGetThread || t instanceof HttpPostThread) && t.isAlive()), 10000));
        host.settle(100, 2000);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int background(View v) {
        // Only views whose background is a plain ColorDrawable can be checked this way; any other
        // background fails the cast.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void loginRowOpensLoginOrAccountWithTheNickname() throws Exception {
        MainActivity main = openMe();
        assertEquals("登录/注册", text(main, R.id.tv_unlogin_tips));
        click(main, R.id.ll_login);
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5000));
        // finish only marks the login screen; the next host step destroys it, which makes main the
        // top again.
        host.top().finish();

        Screens.signUp(host, "reader", "pass123");
        // The row shows the nickname once main is back on top and resumed.
        assertTrue(host.runUntil(() -> host.top() == main && "reader".equals(text(main, R.id.tv_unlogin_tips)), 5000));
        click(main, R.id.ll_login);
        assertTrue(host.runUntil(() -> host.top() instanceof AccountManagementActivity, 5000));
    }

    @Test
    public void nightSwitchRestylesTheMainScreenAndItsTabsAndIsKept() throws Exception {
        MainActivity main = openMe();
        // Switching night mode on recolours the bottom tab, line and bottom background of the
        // current screen at once, and is stored through AboutController.
        click(main, R.id.cb_isnight);
        assertTrue(AboutController.getNightModle(app));
        int night = app.getColor(R.color.night_main_frag_bottom_bg);
        assertEquals(night, background(main.findViewById(R.id.main_bottom_tab)));
        assertEquals(app.getColor(R.color.night_main_frag_line), background(main.findViewById(R.id.main_line)));
        assertEquals(night, background(main.findViewById(R.id.ll_bottom_bg)));
        click(main, R.id.main_tab_home);
        host.settle(100, 2000);
        // The home tab's title bar is only checked after the tab is shown, so it picks up the
        // night colour when it appears.
        assertEquals(app.getColor(R.color.night_main_frag_title_bg), background(main.findViewById(R.id.title_bg)));

        // The second MainActivity is launched on top of the first and must restore the switch and
        // the colours from the stored setting.
        MainActivity again = openMe();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_isnight)).isChecked());
        assertEquals(night, background(again.findViewById(R.id.main_bottom_tab)));
        click(again, R.id.cb_isnight);
        // Switching off again restores the white bottom tab.
        assertEquals(app.getColor(R.color.white), background(again.findViewById(R.id.main_bottom_tab)));
    }

    @Test
    public void pushAndPictureSwitchesAreKeptAndOpeningLeavesPushOn() throws Exception {
        // resumePush makes the push switch start checked, whatever an earlier run left behind.
        JPushInterface.resumePush(app);
        MainActivity main = openMe();
        assertTrue(((CheckBox) main.findViewById(R.id.cb_push)).isChecked());
        assertFalse(JPushInterface.isPushStopped(app));
        click(main, R.id.cb_push);
        assertTrue(JPushInterface.isPushStopped(app));
        // The picture setting starts off and is stored by NewsController when its box is ticked.
        assertFalse(NewsController.getNewsIcon(app));
        click(main, R.id.cb_ishave_icon);
        assertTrue(NewsController.getNewsIcon(app));

        MainActivity again = openMe();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_push)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_ishave_icon)).isChecked());
        assertTrue(JPushInterface.isPushStopped(app));
        click(again, R.id.cb_push);
        // Ticking push again on the second screen resumes push.
        assertFalse(JPushInterface.isPushStopped(app));
    }

    @Test
    public void fontSizeFromThePopupIsUsedByTheLists() throws Exception {
        MainActivity main = openMe();
        click(main, R.id.tv_font_icon);
        // The font popup is not a dialog, so it is found through the application shadow's latest
        // popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rb_small).performClick();
        popup.getContentView().findViewById(R.id.tv_font_size_finish).performClick();
        assertFalse(popup.isShowing());
        assertEquals("小", text(main, R.id.tv_font_value));
        // Robolectric's screen is 320x470, a small one: 小 is 10
        assertEquals(10, NewsController.getNewListFontSize(app));

        click(main, R.id.main_tab_home);
        // One step makes the home tab show, so the world list exists before polling its rows.
        host.step();
        ListView world = main.findViewById(R.id.lv_news_world);
        assertTrue(host.runUntil(() -> world.getChildCount() > 0, 10000));
        TextView title = world.getChildAt(0).findViewById(R.id.tv_main_news_title);
        // The stored size is in sp, so a 10 size becomes 10 × scaledDensity pixels on the first
        // row's title.
        assertEquals(10f * app.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
    }

    @Test
    public void cacheSizeShowsAndClearingEmptiesIt() throws Exception {
        File cache = new File(app.getCacheDir(), "iamge");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture"))) {
            // 3 × 512 × 1024 = 1,572,864 bytes, which is 1.5 × 1,048,576 and shows as "1.5M".
            out.write(new byte[3 * 512 * 1024]);
        }
        MainActivity main = openMe();
        assertEquals("当前缓存：1.5M", text(main, R.id.tv_cache_value));
        click(main, R.id.tv_cache_icon);
        assertEquals("缓存清理成功！", ShadowToast.getTextOfLatestToast());
        // After clearing, the cache file is gone and the size reads 0.0M.
        assertEquals("当前缓存：0.0M", text(main, R.id.tv_cache_value));
        assertFalse(new File(cache, "picture").exists());
    }

    @Test
    public void updateCheckOpensTheServersVersionAndDownloadsItsPackage() throws Exception {
        MainActivity main = openMe();
        click(main, R.id.tv_check_version_icon);
        assertTrue(host.runUntil(() -> host.top() instanceof UpdateVersionActivity, 10000));
        UpdateVersionActivity update = (UpdateVersionActivity) host.top();
        // The date, size and notes come from the replacement server's version reply.
        assertEquals("2016-06-17", text(update, R.id.tv_about_update_apptime1));
        assertEquals("16.3K", text(update, R.id.tv_about_update_appsize1));
        assertTrue(text(update, R.id.tv_about_update_content).contains("新增官方微信页面"));

        click(update, R.id.ib_about_updates);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本：1.1", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper carries out the positive button's handler, which starts the download.
        shadowOf(Looper.getMainLooper()).idle();
        File apk = new File(Environment.getExternalStorageDirectory(), "touleme_1.1.apk");
        Intent install = null;
        // Reading started intents here rather than through host.runUntil keeps AppHost.step from
        // taking the install intent off the queue first.
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the file written to external storage.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        try (InputStream served = getClass().getResourceAsStream("/stubdata/apk/touleme_1.1.apk")) {
            // The downloaded file must match byte for byte what the replacement server serves from
            // its stub data.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void updateCheckWithoutNetworkOrServerSaysSo() throws Exception {
        MainActivity main = openMe();
        // The server is stopped only after openMe, so the home tab has already loaded and only the
        // update check fails.
        host.server.stop();
        click(main, R.id.tv_check_version_icon);
        awaitRequests();
        // With the server gone the request fails and its handler shows "请求失败".
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(main, R.id.tv_check_version_icon);
        // With no active network the check shows its toast without starting a request, so no wait
        // is needed.
        assertEquals("请检查您的网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementAndWeChatPagesOpenAndTheCodeIsSaved() throws Exception {
        MainActivity main = openMe();
        click(main, R.id.tv_xieyi);
        assertTrue(host.runUntil(() -> host.top() instanceof XiYiActivity, 5000));
        XiYiActivity xieyi = (XiYiActivity) host.top();
        assertEquals("服务协议", text(xieyi, R.id.tv_actionbar_content));
        // The WebView shadow records the last URL loaded, here the bundled asset page.
        assertEquals("file:///android_asset/xieyi.html",
                shadowOf((android.webkit.WebView) xieyi.findViewById(R.id.webview_xiyi)).getLastLoadedUrl());
        try (InputStream page = app.getAssets().open("xieyi.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("服务协议"));
        }
        xieyi.finish();
        // The finished page is destroyed by the host's next step, which brings main back on top.
        assertTrue(host.runUntil(() -> host.top() == main, 5000));

        click(main, R.id.ll_weixin);
        assertTrue(host.runUntil(() -> host.top() instanceof AuthorityWeiXinActivity, 5000));
        AuthorityWeiXinActivity weixin = (AuthorityWeiXinActivity) host.top();
        assertEquals("官方微信", text(weixin, R.id.tv_actionbar_content));
        // A long press on the picture must be handled, which makes performLongClick return true
        // and opens the save dialog.
        assertTrue(weixin.findViewById(R.id.iv_about_iv1).performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存到本地？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture goes to the gallery (Robolectric's content resolver).
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // The saved picture is the first insert recorded by Robolectric's content resolver.
        ContentValues picture = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("code", picture.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/jpeg", picture.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }
}
