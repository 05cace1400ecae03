package com.norrono.zhongjinwang;

import android.app.Activity;

import com.norrono.zhongjinwang.view.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the replacement servers, then the app from its splash under Robolectric, until
 * it settles; prints the screen it reached with its visible texts and writes target/screen.png.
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
            host.settle(Long.getLong("settle", 5000), 120000);
            Activity top = host.top();
            System.out.println("Screen: " + (top == null ? "(app closed)" : top.getClass().getName()));
            if (top != null) {
                for (String text : AppHost.texts(top)) {
                    System.out.println("  " + text);
                }
                AppHost.screenshot(top, "target/screen.png");
                System.out.println("Screenshot: target/screen.png");
            }
        } finally {
            host.stop();
        }
    }
}
