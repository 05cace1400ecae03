package com.norrono.zhongjinwang.view.about;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.Code;
import com.norrono.zhongjinwang.util.HttpGetThread;

import cc.touleme.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the account tests do on the screens, as a user would. */
class Screens {
    /**
     * setText replaces the field, so typing again overwrites the earlier value.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick runs the listener at once, so checks that send no request need no wait.
        a.findViewById(id).performClick();
    }

    /** Waits for the app's requests to end and their replies to be handled. */
    static void await(AppHost host) throws InterruptedException {
        // Idle means no live HttpGetThread. Settling afterwards gives the replies' handlers time
        // to run.
        BooleanSupplier idle = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof HttpGetThread && t.isAlive());
        assertTrue(host.runUntil(idle, 10000));
        host.settle(100, 2000);
    }

    /** Calls the account server directly, as another client would (setting up other users and phones). */
    static String call(AppHost host, String action) throws IOException {
        // Goes around the app straight to the server's /AppUser/ actions.
        try (InputStream in = new URL(host.server.url() + "/AppUser/" + action).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers through RegisterActivity, which logs the new user in. */
    static void signUp(AppHost host, String name, String pwd) throws InterruptedException {
        RegisterActivity register = host.launch(RegisterActivity.class, null);
        type(register, R.id.phone_number, name);
        type(register, R.id.password, pwd);
        click(register, R.id.get_code);
        // The code is read from Code after get_code has produced it.
        type(register, R.id.code, Code.getInstance().getCode());
        click(register, R.id.register_btn);
        // Done only once the screen has closed and the user is logged in.
        assertTrue(host.runUntil(() -> register.isDestroyed()
                && UserController.isUserLogin(RuntimeEnvironment.getApplication()), 10000));
    }
}
