/*
 * Robolectric tests of the login screen. The first test signs up a user through the server, logs
 * out, then tries an empty form, a wrong password and the right one. The second test trips only
 * the on-device checks on name and password length and format, so it never starts the server.
 */
package com.norrono.zhongjinwang.view.about;

import static com.norrono.zhongjinwang.view.about.Screens.click;
import static com.norrono.zhongjinwang.view.about.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.stubs.AccountCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Each test gets its own host; tearDown stops whatever it started.
     */
    private final AppHost host = new AppHost();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        host.startServer();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false); // on mobile data
        Screens.signUp(host, "reader", "pass123");
        // signUp leaves the user logged in. Clearing the flag lets the login screen be tested from
        // a logged-out state.
        UserController.setUserLogin(app, false);

        LoginActivity login = host.launch(LoginActivity.class, null);
        // The top-right action, which opens registration, is shown.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ab_right).getVisibility());
        click(login, R.id.login_btn);
        assertEquals("请输入您的账号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_number, "reader");
        click(login, R.id.login_btn);
        assertEquals("请输入您的密码！", ShadowToast.getTextOfLatestToast());
        // "pass124" passes the length check, so this attempt reaches the server and is refused
        // there.
        type(login, R.id.phone_number_password, "pass124");
        click(login, R.id.login_btn);
        Screens.await(host);
        assertEquals("请输入正确的账号信息！", ShadowToast.getTextOfLatestToast());
        // The last query does not contain the wrong password as plain text.
        assertFalse(String.valueOf(AccountCalls.lastQuery).contains("pass124"));
        // After the failed reply, the fl_fragmen view is hidden again.
        assertEquals(View.GONE, login.findViewById(R.id.fl_fragmen).getVisibility());
        assertFalse(UserController.isUserLogin(app));

        // The login still succeeds with surrounding spaces, so the password is trimmed before it
        // is checked or sent.
        type(login, R.id.phone_number_password, " pass123 ");
        click(login, R.id.login_btn);
        assertTrue(host.runUntil(login::isDestroyed, 10000));
        assertTrue(UserController.isUserLogin(app));
        // The stored user info uses the account name as the nickname.
        assertEquals("reader", UserController.getBDUserInfo(app).getUserNickName());
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void checksTheUserNameBeforeSending() {
        // No server is started here; every case below is stopped by a check on the device.
        LoginActivity login = host.launch(LoginActivity.class, null);
        type(login, R.id.phone_number_password, "pass123");
        // Two characters is below the 3–20 length range.
        type(login, R.id.phone_number, "ab");
        click(login, R.id.login_btn);
        assertEquals("用户名请输入3~20个字符（小写英文字符、数字、下划线均可）！", ShadowToast.getTextOfLatestToast());
        // Chinese characters fail the allowed-character rule.
        type(login, R.id.phone_number, "读者abc");
        click(login, R.id.login_btn);
        assertEquals("请输入正确的用户名格式（小写英文字符、数字、下划线均可）！", ShadowToast.getTextOfLatestToast());
        // An 11-digit phone number passes the name checks, so the five-character password is what
        // gets refused.
        type(login, R.id.phone_number, "13800000000");
        type(login, R.id.phone_number_password, "12345");
        click(login, R.id.login_btn);
        assertEquals("密码请输入6-16个字符,区分大小写！", ShadowToast.getTextOfLatestToast());
    }
}
