/*
 * Tests the home screen of MainActivity under Robolectric against AppHost's servers. openHome
 * launches the activity and waits until the world-news list and the hot-news list have adapters
 * and the flash ticker has text. The tests then check the shown news and the intents their taps
 * start, and the ticker's rotation and tap. They also cover what is shown from storage offline,
 * and that leaving home before the flash reply arrives, then pressing back, ends with the activity
 * destroyed.
 */
package com.norrono.zhongjinwang.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.flash.FlashNewTextActivity;
import com.norrono.zhongjinwang.view.news.NewsNewTextActivity;
import com.norrono.zhongjinwang.view.news.NewsNewTextActivityTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Callers must start the server first; the wait covers both lists and the ticker because each
     * fills in on its own.
     */
    private MainActivity openHome() throws Exception {
        MainActivity main = host.launch(MainActivity.class, null);
        ListView world = main.findViewById(R.id.lv_news_world);
        ListView hot = main.findViewById(R.id.lv_hitting_focus);
        TextView ticker = main.findViewById(R.id.home_flash_tv);
        assertTrue(host.runUntil(() -> world.getAdapter() != null && hot.getAdapter() != null
                && ticker.getText().length() > 0, 10000));
        return main;
    }

    @Test
    public void showsTickerWorldAndHotNewsAndOpensThem() throws Exception {
        host.startServer();
        MainActivity main = openHome();
        ListView world = main.findViewById(R.id.lv_news_world);
        // The fixture world list has two items.
        assertEquals(2, world.getAdapter().getCount());
        assertEquals("美联储释放加息信号", ((News_List) world.getAdapter().getItem(0)).getArt_Title());
        // The first argument is the assertion message, not an expected value.
        assertEquals("热点", "人民币汇率成为市场焦点",
                ((News_List) ((ListView) main.findViewById(R.id.lv_hitting_focus)).getAdapter().getItem(0)).getArt_Title());

        // Position 1 is the second world item; its code N01002 appears both as the reference and
        // inside the parcelled News_List.
        world.performItemClick(world.getChildAt(1), 1, world.getAdapter().getItemId(1));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsNewTextActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("N01002", article.getStringExtra("News_ReferUrl"));
        assertEquals("N01002", ((News_List) article.getParcelableExtra("news_list")).getArt_Code());

        // 第二条快讯没有正文；每 3 秒换一条，两条之内轮到最新一条，点击打开它的正文。
        // 页面创建和 onResume 各请求一次快讯，第二个回复到达时计时器重新开始，所以不定从哪一条开始
        TextView ticker = main.findViewById(R.id.home_flash_tv);
        // Advances the looper by 3 seconds at most twice, stopping as soon as the ticker shows the
        // flash with an article.
        for (int i = 0; i < 2 && !ticker.getText().toString().startsWith("[央行今日开展1亿元逆回购操作]"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertTrue(ticker.getText().toString().startsWith("[央行今日开展1亿元逆回购操作]"));
        ticker.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlashNewTextActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("KX0000", opened.getStringExtra("News_ReferUrl"));

        // 没有单独正文文件的列表新闻，连续打开两次都显示标题
        for (int i = 0; i < 2; i++) {
            // The same article intent opens the news screen twice in a row, and both times the
            // title must appear.
            NewsNewTextActivity activity = NewsNewTextActivityTest.open(host, article);
            assertEquals("欧洲央行维持利率不变",
                    ((TextView) activity.findViewById(R.id.tv_datailed_title)).getText().toString());
        }
    }

    @Test
    public void offlineShowsTheStoredNewsWithItsToast() throws Exception {
        host.startServer();
        openHome();
        // Everything after this runs with the host stopped and no network, so the screen can only
        // use what openHome stored.
        host.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = host.launch(MainActivity.class, null);
        // Gives posted work time to run before the toast and the lists are checked.
        host.settle(300, 3000);
        assertEquals("请检查当前网络连接！", ShadowToast.getTextOfLatestToast());
        ListView world = main.findViewById(R.id.lv_news_world);
        // Item 1 is the stored second world item.
        assertEquals("欧洲央行维持利率不变", ((News_List) world.getAdapter().getItem(1)).getArt_Title());
        assertTrue(((TextView) main.findViewById(R.id.home_flash_tv)).getText().length() > 0);
    }

    @Test
    public void leavingHomeBeforeTheFlashArrivesThenBackIsQuiet() throws Exception {
        host.startServer();
        MainActivity main = openHome();
        main.findViewById(R.id.main_tab_news).performClick();
        // Each tab click is followed by executePendingTransactions, so fragment switches happen at
        // once and home is left again before its flash reply is handled.
        main.getSupportFragmentManager().executePendingTransactions();
        // 回到首页，快讯还没返回就又切走，然后按返回键退出
        main.findViewById(R.id.main_tab_home).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.main_tab_news).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        host.settle(300, 3000);
        // After back, the looper is idled 3 seconds so any pending ticker callback runs after the
        // exit; the test expects no exception and a destroyed activity.
        main.onBackPressed();
        host.step();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.isDestroyed());
    }
}
