/*
 * Robolectric tests of registration. A new user registers from the login screen, ends up logged in
 * with id 1, and a second sign-up with the same name is refused by the server. Field rules are
 * checked on the device before anything is sent. A password containing brackets and a space still
 * works for a later login. The code to type comes from the Code singleton, which the get-code
 * button fills synchronously.
 */
package com.norrono.zhongjinwang.view.about;

import static com.norrono.zhongjinwang.view.about.Screens.click;
import static com.norrono.zhongjinwang.view.about.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.Code;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final AppHost host = new AppHost();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void newUserIsLoggedInAndTheSameNameIsRefused() throws Exception {
        LoginActivity login = host.launch(LoginActivity.class, null);
        // The login screen's top-right action opens registration.
        click(login, R.id.ab_right);
        assertTrue(host.runUntil(() -> host.top() instanceof RegisterActivity, 5000));
        RegisterActivity register = (RegisterActivity) host.top();
        type(register, R.id.phone_number, "trader_01");
        type(register, R.id.password, "secret1");
        click(register, R.id.register_btn);
        // With name and password valid but no code typed, the code is the first thing refused.
        assertEquals("验证码为空！", ShadowToast.getTextOfLatestToast());
        click(register, R.id.get_code);
        // The code is made on the device as four digits and is ready as soon as the click returns,
        // so no wait is needed.
        assertTrue(Code.getInstance().getCode().matches("\\d{4}"));
        type(register, R.id.code, Code.getInstance().getCode());
        click(register, R.id.register_btn);
        // On success both the register screen and the login screen beneath it close.
        assertTrue(host.runUntil(() -> register.isDestroyed() && login.isDestroyed(), 10000));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(UserController.isUserLogin(app));
        assertEquals("trader_01", UserController.getBDUserInfo(app).getUserNickName());
        // The first user on a fresh server gets id 1.
        assertEquals(1, UserController.getBDUserInfo(app).getUser_Id());

        // Launched directly while the first user is still logged in.
        RegisterActivity again = host.launch(RegisterActivity.class, null);
        type(again, R.id.phone_number, "trader_01");
        type(again, R.id.password, "other12");
        click(again, R.id.get_code);
        type(again, R.id.code, Code.getInstance().getCode());
        click(again, R.id.register_btn);
        // A duplicate name is only detected by the server, so the reply must be awaited.
        Screens.await(host);
        assertEquals("用户名重复！", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open for another try.
        assertTrue(!again.isFinishing());
    }

    @Test
    public void checksTheFieldsBeforeSending() throws Exception {
        RegisterActivity register = host.launch(RegisterActivity.class, null);
        click(register, R.id.register_btn);
        assertEquals("请输入您的账号！", ShadowToast.getTextOfLatestToast());
        // "ab" is too short, "ab-c" has a disallowed hyphen, and "abc" with "12345" passes the
        // name check but fails the 6–16 password length.
        type(register, R.id.phone_number, "ab");
        click(register, R.id.register_btn);
        assertEquals("账号请输入3~20个字符（英文字符、数字、下划线均可）", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_number, "ab-c");
        click(register, R.id.register_btn);
        assertEquals("用户名格式错误（英文字符、数字、下划线均可）！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_number, "abc");
        type(register, R.id.password, "12345");
        click(register, R.id.register_btn);
        assertEquals("密码请输入6-16个字符,区分大小写！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.password, "123456");
        click(register, R.id.get_code);
        // Putting "x" before a freshly issued code makes it wrong, so only the code check can
        // fail.
        type(register, R.id.code, "x" + Code.getInstance().getCode());
        click(register, R.id.register_btn);
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordWithBracketsAndSpacesLogsInLater() throws Exception {
        // Checks that brackets and a space in a password survive registration and a later login.
        Screens.signUp(host, "spacey", "pa(s s)1");
        UserController.setUserLogin(app, false);
        LoginActivity login = host.launch(LoginActivity.class, null);
        type(login, R.id.phone_number, "spacey");
        type(login, R.id.phone_number_password, "pa(s s)1");
        click(login, R.id.login_btn);
        assertTrue(host.runUntil(login::isDestroyed, 10000));
        assertTrue(UserController.isUserLogin(app));
    }
}
