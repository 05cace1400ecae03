/*
 * Checks MainActivity's tab switching under AppHost with the replacement servers running. It taps
 * tabs by view id and settles the looper after each tap so the tab's content can load.
 */
package com.norrono.zhongjinwang.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void leavingATabAndComingBackShowsItAgain() throws Exception {
        host.startServer();
        MainActivity main = host.launch(MainActivity.class, null);
        host.settle(300, 5000);
        // The cycle leaves the news tab through three others and ends on news again, so the
        // assertions test what is shown on coming back.
        for (int tab : new int[]{R.id.main_tab_news, R.id.main_tab_market, R.id.main_tab_me, R.id.main_tab_home, R.id.main_tab_news}) {
            main.findViewById(tab).performClick();
            host.settle(200, 3000);
        }
        View strip = main.findViewById(R.id.mHsv);
        // The mHsv strip of the news tab must be in the view tree and visible again.
        assertTrue(strip != null && strip.isShown());
        // The home tab's lv_news_world list is no longer in the window while news is showing.
        assertTrue(main.findViewById(R.id.lv_news_world) == null);
    }

    @Test
    public void liveTabShowsTheFlashFeedAndTheCalendar() throws Exception {
        host.startServer();
        MainActivity main = host.launch(MainActivity.class, null);
        host.settle(300, 5000);
        main.findViewById(R.id.main_tab_live).performClick();
        host.settle(300, 5000);
        assertTrue(main.findViewById(R.id.viewpager_flash).isShown());
        // The calendar is reached from a button inside the live tab rather than from a tab of its
        // own.
        main.findViewById(R.id.calendar_btn).performClick();
        host.settle(300, 5000);
        assertTrue(main.findViewById(R.id.calendar_title).isShown());
    }
}
