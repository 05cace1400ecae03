/*
 * Exercises the news tab of MainActivity under Robolectric against the host's server, which is
 * started before each test and stopped after it. openNews opens the tab from the bottom bar and
 * keeps its NewsFragment. showTab taps a category and waits until that ViewPager page has rows,
 * while page and list find the page's fragment and ListView by the pager's tag. Row counts include
 * a pull-to-refresh header at position 0 and a load-more footer at the last position, hence sums
 * such as 20 + 2. Toasts are checked through ShadowToast.
 */
package com.norrono.zhongjinwang.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.view.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private final AppHost host = new AppHost();
    private MainActivity main;
    private NewsFragment news;

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // lets the row images that are still loading finish against the replacement server
        host.settle(300, 3000);
        host.stop();
    }

    /** Opens the app's news tab as a user does, from the bottom bar. */
    private void openNews() throws Exception {
        main = host.launch(MainActivity.class, null);
        main.findViewById(R.id.main_tab_news).performClick();
        host.step();
        // The fragment is looked up by the container it is shown in, main_tabcontent, so it is the
        // one the tab switch displayed.
        news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_tabcontent);
    }

    /** Taps a category in the tab strip and waits until its list has rows. */
    private ListView showTab(int index) throws Exception {
        ((RadioGroup) news.getView().findViewById(R.id.rg_nav_content)).getChildAt(index).performClick();
        // The page must exist, hold more than header and footer, be visible and have more than one
        // child laid out, so at least one news row is on screen.
        assertTrue(host.runUntil(() -> page(index) != null && list(index).getCount() > 2
                && list(index).getVisibility() == View.VISIBLE && list(index).getChildCount() > 1, 10000));
        return list(index);
    }

    private Fragment page(int index) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The lookup
        // returns null for a page not yet created, which the wait in showTab tolerates.
        return news.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_news + ":" + index);
    }

    private ListView list(int index) {
        return (ListView) page(index).getView().findViewById(R.id.lv_news);
    }

    /** The first text of a view, the row's title in every row layout. */
    private static TextView firstText(View v) {
        // The search is depth-first with children in order, so the first TextView in layout order
        // wins, and it returns null when the tree has none.
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The title of list row i (row 0 is the pull-to-refresh header), as the adapter binds it. */
    private static String title(ListView list, int row) {
        // The adapter binds a new view for the position, so rows outside the visible part can be
        // read too.
        return firstText(list.getAdapter().getView(row, null, list)).getText().toString();
    }

    public static View footer(ListView list) {
        // The footer is bound fresh from the last position, so its visibility is whatever the
        // adapter sets at that moment.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Drags the list down from its top far enough to refresh. */
    public static void pullDown(ListView list) {
        // All four events share one down time: the finger goes down at y 10, moves to 160 and 310,
        // and lifts there, a 300-pixel drag over 150 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 160, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 310, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 310, 0));
    }

    @Test
    public void eachCategoryShowsItsFirstPageAndAnOpenedRowTurnsRead() throws Exception {
        openNews();
        ListView world = showTab(0);
        // The first page holds 20 items, plus header and footer.
        assertEquals(20 + 2, world.getCount());
        assertEquals("美联储释放加息信号", title(world, 1));
        ListView important = showTab(2);
        // Tapping the third category also moves the pager to page 2.
        assertEquals(2, ((ViewPager) news.getView().findViewById(R.id.viewpager_news)).getCurrentItem());
        assertEquals("国务院常务会议部署稳增长措施", title(important, 1));

        // The item position passed is 1, the first news item after the header.
        important.performItemClick(important.getChildAt(1), 1, important.getAdapter().getItemId(1));
        host.step();
        NewsNewTextActivity article = (NewsNewTextActivity) host.top();
        // The article screen receives the row's code as News_ReferUrl.
        assertEquals("N03001", article.getIntent().getStringExtra("News_ReferUrl"));
        article.finish();
        host.settle(300, 5000);
        // Once the article is finished, main must be on top again. Row 1, which was opened, must
        // show the read colour, and row 2, never opened, must not.
        assertEquals(main, host.top());
        int read = main.getResources().getColor(R.color.market_text_bai);
        assertEquals(read, firstText(important.getChildAt(1)).getCurrentTextColor());
        assertTrue(read != firstText(important.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void pullingTheListDownReloadsItsFirstPage() throws Exception {
        openNews();
        ListView hot = showTab(1);
        footer(hot).performClick();
        // The footer loads a second page of 3 items, giving 23 rows plus header and footer.
        assertTrue(host.runUntil(() -> hot.getCount() == 23 + 2, 10000));
        pullDown(hot);
        // A successful refresh ends with this toast and the list cut back to the first 20 items.
        assertTrue(host.runUntil(() -> "数据更新成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(20 + 2, hot.getCount());
        assertEquals("人民币汇率成为市场焦点", title(hot, 1));
    }

    @Test
    public void loadMoreAppendsTheLastPageThenSaysThereIsNoMoreUntilARefresh() throws Exception {
        openNews();
        ListView world = showTab(0);
        footer(world).performClick();
        assertTrue(host.runUntil(() -> world.getCount() == 23 + 2, 10000));
        assertEquals("日本央行发布最新会议纪要", title(world, 21));
        // Rows 21 to 23 are the appended page, and row 20 is the last of the first page.
        assertEquals("美国财政部释放加息信号", title(world, 23));

        footer(world).performClick();
        // The second footer tap finds no further page, so the toast shows, the count stays at 23 +
        // 2 and the footer becomes hidden.
        assertTrue(host.runUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        host.settle(200, 2000);
        assertEquals(23 + 2, world.getCount());
        assertEquals(View.GONE, footer(world).getVisibility());

        // 刷新回到第一页后，查看更多又能翻到第二页
        pullDown(world);
        assertTrue(host.runUntil(() -> world.getCount() == 20 + 2, 10000));
        assertEquals(View.VISIBLE, footer(world).getVisibility());
        footer(world).performClick();
        assertTrue(host.runUntil(() -> world.getCount() == 23 + 2, 10000));
    }

    @Test
    public void pickerSwitchesToTheChosenCategoryAndCloses() throws Exception {
        openNews();
        showTab(0);
        // ll_add opens the category picker, NewsMoreActivity, which marks the current category,
        // here 0.
        news.getView().findViewById(R.id.ll_add).performClick();
        host.settle(200, 3000);
        NewsMoreActivity more = (NewsMoreActivity) host.top();
        GridView grid = more.findViewById(R.id.gv_news_title);
        assertTrue(((RadioButton) grid.getChildAt(0)).isChecked());
        assertEquals("原油", ((RadioButton) grid.getChildAt(7)).getText().toString());

        grid.getChildAt(7).performClick();
        host.step();
        // The radio buttons' ids match their positions, so a checked id of 7 means the eighth
        // category.
        assertEquals(7, ((RadioGroup) news.getView().findViewById(R.id.rg_nav_content)).getCheckedRadioButtonId());
        assertEquals(7, ((ViewPager) news.getView().findViewById(R.id.viewpager_news)).getCurrentItem());
        // The main looper is advanced 500 ms and then settled before the picker is expected to be
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.settle(200, 3000);
        assertTrue(more.isDestroyed());
        assertEquals(main, host.top());
        assertTrue(host.runUntil(() -> page(7) != null && list(7).getCount() > 2, 10000));
        assertEquals("国际油价大幅反弹", title(list(7), 1));
    }

    @Test
    public void offlineEachCategoryShowsItsOwnStoredCopyOrTheReloadPanel() throws Exception {
        openNews();
        showTab(3);
        showTab(4);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);

        // A second MainActivity opened offline must warn about the network and fall back to stored
        // data.
        openNews();
        host.settle(300, 3000);
        assertEquals("请检查当前网络连接！", ShadowToast.getTextOfLatestToast());
        // Tabs 0, 3 and 4 must each show rows without a network, and the distinct first titles
        // show that each reads its own stored copy.
        assertEquals("美联储释放加息信号", title(showTab(0), 1));
        assertEquals("沪指早盘高开", title(showTab(3), 1));
        assertEquals("公募基金规模创新高", title(showTab(4), 1));
        ((RadioGroup) news.getView().findViewById(R.id.rg_nav_content)).getChildAt(11).performClick();
        host.settle(300, 3000);
        // Tab 11 was never loaded online, so it has no copy and shows the reload panel in place of
        // the list.
        assertEquals(View.VISIBLE, page(11).getView().findViewById(R.id.reload_linearlayout).getVisibility());
        assertEquals(View.GONE, list(11).getVisibility());
    }

    @Test
    public void aFailedRefreshKeepsEachCategorysRowsOpenable() throws Exception {
        openNews();
        int tabs = NewsFragment.tabTitle.length;
        for (int i = 0; i < tabs; i++) {
            showTab(i);
        }
        // Every category was loaded before the server stops, so each refresh below fails while
        // rows are already on screen.
        host.server.stop();
        for (int i = 0; i < tabs; i++) {
            ListView list = showTab(i);
            host.settle(300, 5000);
            // showedToast looks at every toast since the reset, so clearing first leaves only this
            // tab's failure to match.
            ShadowToast.reset();
            pullDown(list);
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("请求数据失败！"), 10000));
            list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
            host.step();
            NewsNewTextActivity article = (NewsNewTextActivity) host.top();
            // The article gets the row's News_List as a parcelable, and its title must match row
            // 1, so after the failed refresh each row still opens its own item.
            assertEquals(title(list, 1), ((News_List) article.getIntent().getParcelableExtra("news_list")).getArt_Title());
            article.finish();
            host.settle(300, 5000);
        }
    }

    @Test
    public void aFailedFirstLoadOrReloadShowsEachCategorysReloadButton() throws Exception {
        main = host.launch(MainActivity.class, null);
        host.settle(300, 5000);
        // The main screen loads while the server runs and the server stops before the news tab
        // opens, so every category's first load fails.
        host.server.stop();
        main.findViewById(R.id.main_tab_news).performClick();
        host.step();
        news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_tabcontent);
        for (int i = 0; i < NewsFragment.tabTitle.length; i++) {
            // A copy of i for the lambda to capture, since i itself changes.
            int index = i;
            BooleanSupplier reloadShown = () -> page(index) != null && page(index).getView()
                    .findViewById(R.id.reload_linearlayout).getVisibility() == View.VISIBLE;
            ((RadioGroup) news.getView().findViewById(R.id.rg_nav_content)).getChildAt(i).performClick();
            assertTrue(host.runUntil(reloadShown, 10000));
            // A reload against the stopped server fails again, and the panel must show once more.
            page(i).getView().findViewById(R.id.reload_btn).performClick();
            assertTrue(host.runUntil(reloadShown, 10000));
        }
    }

    @Test
    public void pickerStillSwitchesAfterTheMainScreenIsLeftAndOpenedAgain() throws Exception {
        openNews();
        showTab(0);
        // Finishing main and opening a new one checks that the picker drives the new NewsFragment,
        // which openNews stores in news.
        main.finish();
        host.settle(300, 3000);
        openNews();
        showTab(0);
        news.getView().findViewById(R.id.ll_add).performClick();
        host.settle(200, 3000);
        ((GridView) host.top().findViewById(R.id.gv_news_title)).getChildAt(7).performClick();
        host.step();
        assertEquals(7, ((ViewPager) news.getView().findViewById(R.id.viewpager_news)).getCurrentItem());
    }
}
