/*
 * Robolectric tests of the three-step password reset. Step one takes the registered phone and a
 * code made on the device. Step two shows the masked number and checks a code the server sent by
 * SMS. Step three takes two matching new passwords and closes all three screens. The owner user
 * and the bound phone are set up directly on the server, and at the end the test checks that the
 * old password fails and the new one logs in.
 */
package com.norrono.zhongjinwang.view.about;

import static com.norrono.zhongjinwang.view.about.Screens.click;
import static com.norrono.zhongjinwang.view.about.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.stubs.AccountCalls;
import com.norrono.zhongjinwang.util.Code;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivity1Test {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void passwordIsResetThroughTheThreeSteps() throws Exception {
        host.startServer();
        Screens.call(host, "UserRegister?userName=owner&password=old123&Ip=");
        // BindMobile replies "1" on success. uid 1 is "owner", the first user registered.
        assertEquals("1", Screens.call(host, "BindMobile?uid=1&Mobile=13812345678&type=1&Ip="));

        ResetPasswordActivity1 step1 = host.launch(ResetPasswordActivity1.class, null);
        click(step1, R.id.reset_pwd_btn);
        assertEquals("请输入您注册时使用的手机号！", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.phone_number_resetpwd, "13812345678");
        click(step1, R.id.get_code_resetpwd);
        // Adding a digit makes the code wrong while keeping everything else valid.
        type(step1, R.id.code_reset_pwd, Code.getInstance().getCode() + "0");
        click(step1, R.id.reset_pwd_btn);
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.code_reset_pwd, Code.getInstance().getCode());
        click(step1, R.id.reset_pwd_btn);
        assertTrue(host.runUntil(() -> host.top() instanceof ResetPasswordActivity2, 5000));

        ResetPasswordActivity2 step2 = (ResetPasswordActivity2) host.top();
        // The middle four digits are masked: 13812345678 keeps "138" and "5678", giving
        // 138****5678.
        assertEquals("138****5678", ((TextView) step2.findViewById(R.id.phone_text)).getText().toString());
        click(step2, R.id.get_code_resetpwd);
        Screens.await(host);
        String sms = AccountCalls.sms("13812345678");
        // Chooses a six-digit code that is certain to differ from the one the server sent.
        type(step2, R.id.code_reset_pwd, sms.equals("000000") ? "111111" : "000000");
        click(step2, R.id.reset_pwd_btn);
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.code_reset_pwd, sms);
        click(step2, R.id.reset_pwd_btn);
        assertTrue(host.runUntil(() -> host.top() instanceof ResetPasswordActivity3, 5000));

        ResetPasswordActivity3 step3 = (ResetPasswordActivity3) host.top();
        type(step3, R.id.pwd_new1, "new123");
        type(step3, R.id.pwd_new2, "new124");
        click(step3, R.id.reset_pwd_btn);
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        type(step3, R.id.pwd_new2, "new123");
        click(step3, R.id.reset_pwd_btn);
        // Success closes every step screen, including step one underneath.
        assertTrue(host.runUntil(() -> step1.isDestroyed() && step2.isDestroyed() && step3.isDestroyed(), 10000));
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // With the old password, Login answers the literal text "null".
        assertEquals("null", Screens.call(host, "Login?mobile=owner&pwd=old123&Ip="));
        // The reply is JSON carrying the user's id.
        assertTrue(Screens.call(host, "Login?mobile=owner&pwd=new123&Ip=").contains("\"User_Id\":1"));
    }

    @Test
    public void aShortNumberIsShownUnmasked() {
        // Step two reads the number from the "phone" extra; a five-digit number is too short to
        // mask and is shown as given.
        Intent intent = new Intent().putExtra("phone", "12345");
        ResetPasswordActivity2 step2 = host.launch(ResetPasswordActivity2.class, intent);
        assertEquals("12345", ((TextView) step2.findViewById(R.id.phone_text)).getText().toString());
    }
}
