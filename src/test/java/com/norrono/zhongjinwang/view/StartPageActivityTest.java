/*
 * Follows the splash screen through AppHost in three cases: a normal first start against the
 * replacement HTTP server, a stopped server, and no network. On a first start the splash stores
 * the downloaded tables and leads to the guide and then the main screen. The host keeps finished
 * activities in its list, so the list size counts every launch.
 */
package com.norrono.zhongjinwang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void downloadsTheTablesThenOpensGuideOnceAndMainAfter() throws Exception {
        host.startServer();
        Context app = RuntimeEnvironment.getApplication();
        host.launch(StartPageActivity.class, null);
        // Twenty seconds leaves room for the table downloads before the splash moves on.
        assertTrue(host.runUntil(() -> host.top() instanceof GuideActivity, 20000));
        // The downloaded tables can be read back by code type through M_codeTypeUtils.
        assertTrue(M_codeTypeUtils.getM_codeTypeInfo(app, "8100").contains("现货黄金"));
        for (String code : new String[]{"5b00", "5a00", "5a01", "5a02", "5a03", "5a04", "5a05", "5a06"}) {
            assertTrue(code, M_codeTypeUtils.getM_codeTypeInfo(app, code).startsWith("{\"priceunit\""));
        }
        host.top().findViewById(R.id.guide_btn).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 5000));

        // 同一版本再次启动时直接进入主页
        host.launch(StartPageActivity.class, null);
        // The host's list keeps finished controllers. StartPage, Guide, Main, StartPage and Main
        // make 5, so the second start skipped the guide.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity
                && host.activities.size() == 5, 20000));
    }

    @Test
    public void serverDownClosesTheSplashWithItsToast() throws Exception {
        host.startServer();
        // The server is stopped before the splash starts, so its first request fails.
        host.server.stop();
        StartPageActivity splash = host.launch(StartPageActivity.class, null);
        assertTrue(host.runUntil(splash::isDestroyed, 20000));
        assertEquals("服务器异常！！！", ShadowToast.getTextOfLatestToast());
        // Only the splash was ever launched: it shows its toast and closes without opening
        // anything.
        assertEquals(1, host.activities.size());
    }

    @Test
    public void noNetworkShowsTheRetryPanel() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows its retry panel instead of requesting anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartPageActivity splash = host.launch(StartPageActivity.class, null);
        host.settle(500, 2000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.reload_linearlayout).getVisibility());
        splash.findViewById(R.id.reload_btn).performClick();
        assertEquals("请检查当前网络连接！", ShadowToast.getTextOfLatestToast());
        // Pressing retry while still offline only shows the toast and starts no other screen.
        assertEquals(1, host.activities.size());
    }
}
