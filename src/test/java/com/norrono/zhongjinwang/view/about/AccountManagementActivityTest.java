/*
 * Robolectric tests of the account management screen and the screens it opens, run against the
 * server that AppHost starts. Each test begins with a newly signed-up user, "member" with password
 * "pass123", who is logged in. Tests type and click through the Screens helpers and find each
 * child screen with host.runUntil and host.top(). They then check toasts and labels, and check the
 * server's stored state by calling it directly with Screens.call. Replies arrive on HttpGetThread
 * threads, so any click that sends a request needs Screens.await before its toast can be read.
 */
package com.norrono.zhongjinwang.view.about;

import static com.norrono.zhongjinwang.view.about.Screens.click;
import static com.norrono.zhongjinwang.view.about.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.stubs.AccountCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {
    /**
     * Each test gets its own host, which owns the server and every launched activity; tearDown
     * stops it.
     */
    private final AppHost host = new AppHost();
    private final Context app = RuntimeEnvironment.getApplication();
    private AccountManagementActivity account;

    @Before
    public void setUp() throws Exception {
        // signUp goes through RegisterActivity, which talks to the server, so the server has to be
        // running first.
        host.startServer();
        // This leaves "member" logged in. The nickname test reads "member" from that state, and
        // the logout test starts from it.
        Screens.signUp(host, "member", "pass123");
        account = host.launch(AccountManagementActivity.class, null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Reads the current label of a view on the account screen; the id must belong to a TextView or
     * the cast fails.
     */
    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        click(account, R.id.tv_update_psd);
        assertTrue(host.runUntil(() -> host.top() instanceof ChangePasswordActivity, 5000));
        ChangePasswordActivity change = (ChangePasswordActivity) host.top();
        // With every field empty the press is refused on the device itself, so the toast can be
        // read without waiting.
        click(change, R.id.chanage_password_btn);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        type(change, R.id.password_old, "pass999");
        type(change, R.id.password_new, "fresh12");
        type(change, R.id.password_new2, "fresh12");
        click(change, R.id.chanage_password_btn);
        // A wrong old password is only refused after a round trip to the server. The next check
        // confirms that the last query AccountCalls saw does not hold the typed password as plain
        // text; String.valueOf turns a null query into "null".
        Screens.await(host);
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(String.valueOf(AccountCalls.lastQuery).contains("pass999"));
        // Only the old-password field is retyped; both new-password fields still hold "fresh12".
        type(change, R.id.password_old, "pass123");
        click(change, R.id.chanage_password_btn);
        assertTrue(host.runUntil(change::isDestroyed, 10000));
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // Logging in directly with the new password returns a body naming the user, which shows
        // the server stored the change.
        assertTrue(Screens.call(host, "Login?mobile=member&pwd=fresh12&Ip=").contains("member"));
    }

    @Test
    public void nicknameChanges() throws Exception {
        assertEquals("member", text(R.id.tv_nickname_value));
        click(account, R.id.tv_nickname_icon);
        assertTrue(host.runUntil(() -> host.top() instanceof ChangeNicknameActivity, 5000));
        ChangeNicknameActivity nickname = (ChangeNicknameActivity) host.top();
        // A nickname made only of spaces is refused like an empty one.
        type(nickname, R.id.nick_name, "  ");
        click(nickname, R.id.chanage_nickname_btn);
        assertEquals("请输入你的昵称！", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.nick_name, "金融读者");
        click(nickname, R.id.chanage_nickname_btn);
        // The test waits both for the nickname screen to close and for the account screen to be
        // back on top, so the refreshed label can be read.
        assertTrue(host.runUntil(() -> nickname.isDestroyed() && host.top() == account, 10000));
        assertEquals("金融读者", text(R.id.tv_nickname_value));
        assertTrue(Screens.call(host, "Login?mobile=member&pwd=pass123&Ip=").contains("金融读者"));
    }

    @Test
    public void phoneIsBoundThenChangedInTwoSteps() throws Exception {
        // A second user is created and bound to 13900000000 straight on the server, so that number
        // is already taken. uid=2 relies on ids counting up from 1 with "member" registered first.
        Screens.call(host, "UserRegister?userName=other&password=other12&Ip=");
        Screens.call(host, "BindMobile?uid=2&Mobile=13900000000&type=1&Ip=");
        assertEquals("未绑定", text(R.id.tv_bindphone_value));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Mobile data is simulated by switching Wi-Fi off; at the end the test checks it is still
        // off.
        wifi.setWifiEnabled(false); // on mobile data
        click(account, R.id.tv_bindphone_icon);
        assertTrue(host.runUntil(() -> host.top() instanceof PhoneBindingActivity, 5000));
        PhoneBindingActivity bind = (PhoneBindingActivity) host.top();
        click(bind, R.id.binding_btn);
        assertEquals("请输入您的手机号！", ShadowToast.getTextOfLatestToast());
        // The taken number gets through the code round trip and is refused only when the binding
        // is sent.
        bindWithCode(bind, "13900000000", R.id.binding_btn);
        assertEquals("手机号已被其他用户绑定！", ShadowToast.getTextOfLatestToast());
        bindWithCode(bind, "13800000001", R.id.binding_btn);
        assertTrue(host.runUntil(() -> bind.isDestroyed() && host.top() == account, 10000));
        // After binding, the same button is relabelled 手机更改, and clicking it again opens the
        // two-step change flow instead of binding.
        assertEquals("手机更改", text(R.id.tv_bindphone_icon));
        assertEquals("13800000001", text(R.id.tv_bindphone_value));
        assertFalse(wifi.isWifiEnabled());

        click(account, R.id.tv_bindphone_icon);
        assertTrue(host.runUntil(() -> host.top() instanceof PhoneBindingChanageActivity, 5000));
        PhoneBindingChanageActivity step1 = (PhoneBindingChanageActivity) host.top();
        // Step one sends a code to the phone that is currently bound, and AccountCalls.sms reads
        // that code back.
        click(step1, R.id.get_code_resetpwd);
        Screens.await(host);
        type(step1, R.id.code_reset_pwd, AccountCalls.sms("13800000001"));
        click(step1, R.id.reset_pwd_btn);
        assertTrue(host.runUntil(() -> host.top() instanceof PhoneBindingChanageActivity2, 5000));
        PhoneBindingChanageActivity2 step2 = (PhoneBindingChanageActivity2) host.top();
        // Step two uses the same field ids as the binding screen, so bindWithCode can drive it.
        bindWithCode(step2, "13800000002", R.id.binding_btn);
        assertTrue(host.runUntil(() -> step1.isDestroyed() && step2.isDestroyed(), 10000));
        assertEquals("更改绑定手机成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", text(R.id.tv_bindphone_value));
        // The new phone number now works as the login name, with the password unchanged.
        assertTrue(Screens.call(host, "Login?mobile=13800000002&pwd=pass123&Ip=").contains("member"));
    }

    /** Types the number, asks for a code, types the code the server sent and presses the button. */
    private void bindWithCode(android.app.Activity screen, String phone, int button) throws Exception {
        type(screen, R.id.phone_number_binding, phone);
        click(screen, R.id.get_code_binding);
        // The code request must finish before AccountCalls.sms can return the code the server
        // issued for this number.
        Screens.await(host);
        type(screen, R.id.code_binding, AccountCalls.sms(phone));
        click(screen, button);
        // Waiting for the bind reply here lets callers read its toast straight away.
        Screens.await(host);
    }

    @Test
    public void logoutClearsTheLoggedInState() throws Exception {
        assertTrue(UserController.isUserLogin(app));
        click(account, R.id.exit_account);
        // Logging out closes the account screen, and the stored login flag is cleared.
        assertTrue(host.runUntil(account::isDestroyed, 5000));
        assertFalse(UserController.isUserLogin(app));
    }
}
