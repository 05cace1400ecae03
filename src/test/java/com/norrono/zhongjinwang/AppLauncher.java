package com.norrono.zhongjinwang;

import android.app.Activity;

import cc.touleme.R;

import com.norrono.zhongjinwang.view.GuideActivity;
import com.norrono.zhongjinwang.view.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the replacement servers, then the app from its splash under Robolectric, until
 * it settles (passing the first-start guide as a user would); prints the screen it reached with its visible texts and writes target/screen.png.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppHost host = new AppHost().startServer();
        try {
            host.launch(StartPageActivity.class, null);
            // The quiet time comes from the "settle" system property, 5000 ms by default; 120000
            // ms is the cap for the whole wait.
            host.settle(Long.getLong("settle", 5000), 120000);
            Activity top = host.top();
            if (top instanceof GuideActivity) {
                // 第一次启动先到引导页：打印它，再像用户一样点进主页
                System.out.println("Screen: " + top.getClass().getName());
                for (String text : AppHost.texts(top)) {
                    System.out.println("  " + text);
                }
                // The guide's button leads on to the main screen; settle again so the screen
                // printed below is the one reached.
                top.findViewById(R.id.guide_btn).performClick();
                host.settle(Long.getLong("settle", 5000), 120000);
                top = host.top();
            }
            // A null top means every launched activity has finished, for example a splash closed
            // after a server error.
            System.out.println("Screen: " + (top == null ? "(app closed)" : top.getClass().getName()));
            if (top != null) {
                for (String text : AppHost.texts(top)) {
                    System.out.println("  " + text);
                }
                AppHost.screenshot(top, "target/screen.png");
                System.out.println("Screenshot: target/screen.png");
            }
        } finally {
            // The servers stop even when a step throws.
            host.stop();
        }
    }
}
