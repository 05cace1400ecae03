/*
 * Exercises FlashFragment end to end under Robolectric. Each test starts AppHost's servers in
 * setup, and open() mounts the fragment in a bare FragmentActivity; tearDown stops the host
 * afterwards. The helpers page, list and items reach from the fragment to a tab's page fragment,
 * then its ListView, then the rows in the adapter's private flashs field. waitFor polls through
 * host.runUntil until that row count reaches an expected size. The tests cover row order,
 * expansion and sharing, per-category filtering and reload timing, failures with the server
 * stopped, footer paging, the quote strip, and rendering from the Flash_Json preferences with no
 * network.
 */
package com.norrono.zhongjinwang.view.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.view.marke.DetailsActivity;
import com.norrono.zhongjinwang.view.news.NewsFragmentTest;
import com.umeng.socialize.controller.UMServiceFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live tab's flash feed (FlashFragment and its category tabs), hosted in a plain activity, against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
public class FlashFragmentTest {
    /**
     * One AppHost per test instance; JUnit builds a new instance for each test method, so servers
     * and launched activities are not carried between tests.
     */
    private final AppHost host = new AppHost();
    /**
     * Robolectric's application, used here for shared preferences, the connectivity shadow and
     * checks on started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Every test begins with the servers running; the offline tests take them away themselves,
        // with host.stop, host.server.stop or a null active network.
        host.startServer();
    }

    @After
    public void tearDown() {
        // Releases what the host started, so the next test begins with fresh servers.
        host.stop();
    }

    /** Opens the flash tabs in a new activity, as the live tab's 快讯 button does. */
    private FlashFragment open() {
        // A plain FragmentActivity, launched with no intent, hosts the fragment on its own.
        FragmentActivity activity = host.launch(FragmentActivity.class, null);
        FlashFragment flash = new FlashFragment();
        // commit only queues the add; executePendingTransactions runs it at once, so getView() is
        // non-null by the time open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, flash).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Advances the host once, so work posted while the view was created can run before the
        // test inspects it.
        host.step();
        return flash;
    }

    /** The page fragment of a tab, once the pager has made it. */
    private static Fragment page(FlashFragment flash, int tab) {
        // The page fragment is taken from the pager's adapter by position; its view stays null
        // until the pager has built that page, which list() allows for.
        ViewPager pager = flash.getView().findViewById(R.id.viewpager_flash);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    private static ListView list(Fragment page) {
        // Returns null instead of throwing while the page has no view, so waitFor can keep
        // polling.
        return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.lv_flash);
    }

    /** The flash items a tab's list shows, or null before it has any. */
    @SuppressWarnings("unchecked")
    private static List<FlashList> items(Fragment page) throws Exception {
        ListView lv = list(page);
        if (lv == null || lv.getAdapter() == null) {
            return null;
        }
        // The list carries a header and a footer, so its adapter is a HeaderViewListAdapter; the
        // flash adapter is unwrapped from it.
        ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Reads the rows from the private flashs field by reflection; if that field is renamed,
        // this throws NoSuchFieldException.
        Field f = adapter.getClass().getDeclaredField("flashs");
        f.setAccessible(true);
        return (List<FlashList>) f.get(adapter);
    }

    /**
     * True once the tab shows exactly count rows; a list that never holds exactly count rows fails
     * when the 10000 limit runs out.
     */
    private boolean waitFor(Fragment page, int count) throws Exception {
        return host.runUntil(() -> {
            try {
                List<FlashList> shown = items(page);
                return shown != null && shown.size() == count;
            } catch (Exception e) {
                // Reflection errors are rethrown unchecked because the condition lambda cannot
                // throw checked exceptions.
                throw new IllegalStateException(e);
            }
        }, 10000);
    }

    @Test
    public void feedShowsTheNewestItemsUnderTheAllTab() throws Exception {
        FlashFragment flash = open();
        RadioGroup tabs = flash.getView().findViewById(R.id.rg_nav_content);
        // Six category buttons; a checked id of 0 means the first button, 全部, is selected and
        // carries id 0.
        assertEquals(6, tabs.getChildCount());
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(0, tabs.getCheckedRadioButtonId());
        // The sliding tab indicator must already have a positive width when open returns.
        assertTrue(flash.getView().findViewById(R.id.iv_nav_indicator).getLayoutParams().width > 0);

        Fragment whole = page(flash, 0);
        // The first load shows 20 rows; the footer test grows this in steps of 20.
        assertTrue(waitFor(whole, 20));
        List<FlashList> shown = items(whole);
        // ID 100000 is expected as the newest row in the server's feed.
        assertEquals("100000", shown.get(0).getID());
        for (int i = 1; i < shown.size(); i++) {
            // UpdateTime strings such as 2016-07-20 12:00:00 sort lexically in time order, so
            // compareTo < 0 checks that times strictly fall down the list; two equal times would
            // fail.
            assertTrue(shown.get(i).getUpdateTime().compareTo(shown.get(i - 1).getUpdateTime()) < 0);
        }

        // 点正文展开（3 行到 10 行），再点收起
        ListView lv = list(whole);
        // Position getHeaderViewsCount() is the first data row after the header.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        TextView content = row.findViewById(R.id.tv_news_content);
        assertEquals(3, content.getMaxLines());
        content.performClick();
        assertEquals(10, content.getMaxLines());
        content.performClick();
        assertEquals(3, content.getMaxLines());

        // 分享有正文的一条：取回正文，分享它的标题和链接
        row.findViewById(R.id.flash_share_icon).performClick();
        // The share text is checked by polling, not at once; it is 我正在看：, the article title and a
        // newsdetail link with the article id.
        assertTrue(host.runUntil(() -> ("我正在看：央行今日开展1亿元逆回购操作 http://m.newsapp.example/app/newsdetail.aspx?id=KX0000&type=1")
                .equals(UMServiceFactory.getUMSocialService("com.umeng.share").getLastShareContent()), 10000));

        // 列表头部的日期行是最新一条的日期
        String[] day = shown.get(0).getUpdateTime().substring(0, 10).split("-");
        // The header date is the first 10 characters of the newest UpdateTime, split on '-' and
        // rejoined with 年, 月 and 日; 2016-07-20 12:00:00 gives 2016年07月20日.
        assertEquals(day[0] + "年" + day[1] + "月" + day[2] + "日",
                ((TextView) lv.findViewById(R.id.tv_head_date)).getText().toString());
    }

    @Test
    public void categoryTabShowsOnlyItsItemsAndOpensThem() throws Exception {
        // Maps each ID in the flash.json fixture to its Category, to check what the bank tab
        // lists.
        JSONObject categories = new JSONObject();
        try (InputStream in = getClass().getResourceAsStream("/stubdata/flash.json")) {
            JSONArray all = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            for (int i = 0; i < all.length(); i++) {
                categories.put(all.getJSONObject(i).getString("ID"), all.getJSONObject(i).getString("Category"));
            }
        }
        FlashFragment flash = open();
        RadioGroup tabs = flash.getView().findViewById(R.id.rg_nav_content);
        // Clicking the third button moves the pager to page 2, which loads its own category.
        tabs.getChildAt(2).performClick();// 央行动态
        Fragment bank = page(flash, 2);
        assertTrue(waitFor(bank, 20));
        for (FlashList item : items(bank)) {
            // Every row shown must be filed under 央行动态 in the fixture.
            assertEquals("央行动态", categories.getString(item.getID()));
        }

        ListView lv = list(bank);
        // 回到这一页时，各分类按自己的加载时间，超过 10 分钟才重新加载（全部 刚加载过）
        assertTrue(waitFor(page(flash, 1), 20));
        ListView thrifty = list(page(flash, 1));
        // The wrapped adapters are kept so they can be compared by reference; a reload installs a
        // new one.
        ListAdapter bankBefore = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        ListAdapter thriftyBefore = ((HeaderViewListAdapter) thrifty.getAdapter()).getWrappedAdapter();
        // Zeroing the stored Flash_Bank and Flash_Thrifty load times makes both categories look
        // more than 10 minutes old.
        app.getSharedPreferences("Sleep_Time", 0).edit().putLong("Flash_Bank", 0).putLong("Flash_Thrifty", 0).commit();
        // Pausing and resuming the first launched activity runs the pages' resume path, where the
        // age check is made.
        host.activities.get(0).pause().resume();
        // Both adapters must be replaced before the limit.
        assertTrue(host.runUntil(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != bankBefore
                && ((HeaderViewListAdapter) thrifty.getAdapter()).getWrappedAdapter() != thriftyBefore, 10000));

        // 有正文的一条打开正文；没有正文的一条分享快讯的链接
        lv.performItemClick(null, 1, 1);
        // Position 1 is the first data row after the single header; its article reference KX0000
        // travels in the intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashNewTextActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("KX0000", opened.getStringExtra("News_ReferUrl"));
        // Position 2 is the second data row, which is items(bank).get(1) below.
        View second = lv.getAdapter().getView(2, null, lv);
        second.findViewById(R.id.flash_share_icon).performClick();
        // A row without an article shares its own text and a kxdetail link built from the flash
        // ID, not the newsdetail link of a row that has an article.
        assertEquals("我正在看：" + items(bank).get(1).getNews_Content() + " http://m.newsapp.example/app/kxdetail.aspx?id="
                + items(bank).get(1).getID() + "&type=1",
                UMServiceFactory.getUMSocialService("com.umeng.share").getLastShareContent());
    }

    @Test
    public void failedRefreshKeepsTheShownRowsForTapsAndLoadMore() throws Exception {
        FlashFragment flash = open();
        RadioGroup tabs = flash.getView().findViewById(R.id.rg_nav_content);
        // 全部、经济数据、央行动态（官员言论、市场播报与它同类）、政经要闻
        int[] shown = {0, 1, 2, 5};
        // Each chosen tab loads its 20 rows while the server is still up, before the failures
        // begin.
        for (int tab : shown) {
            tabs.getChildAt(tab).performClick();
            assertTrue(waitFor(page(flash, tab), 20));
        }
        // Only host.server stops; the rest of the host keeps running, so toasts and looper steps
        // still work.
        host.server.stop();
        for (int tab : shown) {
            tabs.getChildAt(tab).performClick();
            Fragment page = page(flash, tab);
            ListView lv = list(page);
            // Toasts are cleared before each pull, so an earlier tab's failure toast cannot
            // satisfy this wait.
            ShadowToast.reset();
            // pullDown from NewsFragmentTest starts the list's refresh, which fails now that the
            // server is down.
            NewsFragmentTest.pullDown(lv);
            assertTrue(host.runUntil(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));

            // 还显示着的快讯照常打开正文（全部 的行不打开正文）
            List<FlashList> rows = items(page);
            List<String> opened = new ArrayList<>();
            List<String> articles = new ArrayList<>();
            // The tab > 0 condition skips every tap on 全部, so both lists stay empty for that tab.
            for (int i = 0; tab > 0 && i < rows.size(); i++) {
                // Data row i sits at list position i + 1 because of the header.
                lv.performItemClick(null, i + 1, i + 1);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    opened.add(next.getStringExtra("News_ReferUrl"));
                }
                // Only rows with a non-empty News_ReferUrl should start an activity, so the
                // expected list collects exactly those, in order.
                if (!rows.get(i).getNews_ReferUrl().isEmpty()) {
                    articles.add(rows.get(i).getNews_ReferUrl());
                }
            }
            // Equal lists mean that each row with an article opened it once, in order, and that no
            // row without one opened anything.
            assertEquals(articles, opened);

            ShadowToast.reset();
            // footer() from NewsFragmentTest gives the load-more view; a failed load of older
            // items must leave the rows as they were.
            NewsFragmentTest.footer(lv).performClick();
            assertTrue(host.runUntil(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // The rows shown before the failed load are still shown, in the same order.
            assertEquals(rows, items(page));
        }
    }

    @Test
    public void footerPagesToOlderItemsUntilTheEnd() throws Exception {
        FlashFragment flash = open();
        Fragment whole = page(flash, 0);
        assertTrue(waitFor(whole, 20));
        ListView lv = list(whole);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
        // For its last position HeaderViewListAdapter returns the footer view itself, so clicks on
        // it reach the real load-more control.
        View footer = adapter.getView(adapter.getCount() - 1, null, lv);
        // Each click adds one page of 20, giving 40, 60, 80, 100 and 120 rows.
        for (int shown = 40; shown <= 120; shown += 20) {
            footer.performClick();
            assertTrue(waitFor(whole, shown));
        }
        List<FlashList> items = items(whole);
        for (int i = 1; i < items.size(); i++) {
            assertTrue(items.get(i).getUpdateTime().compareTo(items.get(i - 1).getUpdateTime()) < 0);
        }
        // One more click past 120 finds no data: the end toast appears, the footer hides and the
        // count stays at 120.
        footer.performClick();
        assertTrue(host.runUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(120, items(whole).size());
    }

    @Test
    public void quoteStripShowsQuotesAndOpensTheDetail() throws Exception {
        // 启动页做的事：保存码表，启动行情服务
        for (String table : new String[] {"5b00", "5a03", "8100"}) {
            // The code tables are GBK text; their line breaks are removed so each table is saved
            // as a single string.
            try (InputStream in = getClass().getResourceAsStream("/stubdata/" + table + ".txt")) {
                M_codeTypeUtils.saveM_codeTypeInfo(app, table,
                        new String(in.readAllBytes(), Charset.forName("GBK")).replace("\n", ""));
            }
        }
        // Starts the quote service by its action, limited to this package, since Android requires
        // explicit service intents.
        app.startService(new Intent(ConstUtils.SERVICE).setPackage(app.getPackageName()));
        FlashFragment flash = open();
        View root = page(flash, 0).getView();
        GridView first = root.findViewById(R.id.gv_home);
        // Waits until the strip's grid holds three quotes and the first of them has a last price.
        assertTrue(host.runUntil(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3
                && ((MyRealTime2) first.getAdapter().getItem(0)).getM_lNewPrice() != null, 10000));
        MyRealTime2 gold = (MyRealTime2) first.getAdapter().getItem(0);
        assertEquals("现货黄金", gold.getName());
        assertTrue(root.findViewById(R.id.ll_quan).getBackground() != null);
        // The quote server's own JSON for XAU is the reference for the values below.
        JSONObject quote = new JSONObject(host.quote.quote((short) 0x8100, "XAU"));
        // The previous close is compared raw; the last price is divided by 10000 and compared
        // within a delta of 5.
        assertEquals(quote.getLong("m_lPreClose1"), gold.getM_lPreClose1(), 0);
        assertEquals(quote.getLong("m_lNewPrice") / 10000.0, gold.getM_lNewPrice(), 5);

        first.performItemClick(null, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("XAU", opened.getStringExtra("code"));
        assertEquals((short) 0x8100, opened.getShortExtra("code_type", (short) 0));
        assertEquals("现货黄金", opened.getStringExtra("name"));
        // The detail intent's preclose is the raw previous close divided by 10000, within 1e-9.
        assertEquals(quote.getLong("m_lPreClose1") / 10000.0, opened.getDoubleExtra("preclose", 0), 1e-9);
    }

    @Test
    public void economicRowWithAOneCharacterEffectIsShown() throws Exception {
        // A single economic-data row whose Finance_Effect is one character long.
        String row = "{\"ID\":\"900001\",\"Type\":\"1\",\"UpdateTime\":\"2016-07-20 17:47:00\",\"News_Content\":\"\","
                + "\"News_ReferUrl\":\"\",\"News_Important\":\"0\",\"Finance_Name\":\"美国6月非农就业人数\",\"Finance_Before\":\"28.7万\","
                + "\"Finance_Prediction\":\"\",\"Finance_Result\":\"18.0万\",\"Finance_Effect\":\"利\",\"Finance_Rank\":\"1\"}";
        // The row is stored as both the Whole and the Thrifty list; with no network the fragment
        // shows these stored copies.
        app.getSharedPreferences("Flash_Json", 0).edit().putString("Flash_Whole_json", "[" + row + "]")
                .putString("Flash_Thrifty_json", "[" + row + "]").commit();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FlashFragment flash = open();
        // 全部 与 经济数据 的列表各显示这一条
        for (int tab : new int[] {0, 1}) {
            ListView lv = list(page(flash, tab));
            View shown = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
            assertEquals(View.VISIBLE, shown.findViewById(R.id.text_effect).getVisibility());
            // The economic content text ends with the row's Finance_Name.
            assertTrue(((TextView) shown.findViewById(R.id.tv_economic_data_content)).getText().toString().endsWith("美国6月非农就业人数"));
        }
    }

    @Test
    public void floatingDateIsTheDateOfTheTopRow() throws Exception {
        // 存下的 全部：前 10 条是 20 日的，后 10 条是 19 日的
        JSONArray rows = new JSONArray();
        // IDs run from 9100 to 9119; rows with i below 10 are dated 2016-07-20 and the rest
        // 2016-07-19.
        for (int i = 0; i < 20; i++) {
            rows.put(new JSONObject().put("ID", "9" + (100 + i)).put("Type", "0").put("News_Important", "0")
                    .put("News_Content", "快讯" + i).put("News_ReferUrl", "")
                    .put("UpdateTime", (i < 10 ? "2016-07-20" : "2016-07-19") + " 12:00:00"));
        }
        app.getSharedPreferences("Flash_Json", 0).edit().putString("Flash_Whole_json", rows.toString()).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View whole = page(open(), 0).getView();
        ListView lv = whole.findViewById(R.id.lv_flash);
        // Scrolls so that data row 8, one of the 20th's rows, is at the top.
        lv.setSelection(lv.getHeaderViewsCount() + 8);
        // One step lets the scroll handling update the floating date.
        host.step();
        assertEquals(lv.getHeaderViewsCount() + 8, lv.getFirstVisiblePosition());
        // Row 8 is dated 2016-07-20, so the floating label shows 2016年07月20日 and not the 19th.
        assertEquals("2016年07月20日", ((TextView) whole.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void offlineEachTabShowsItsOwnStoredCopy() throws Exception {
        // The online pass stores copies for tabs 0, 1 and 5.
        FlashFragment online = open();
        assertTrue(waitFor(page(online, 0), 20));
        assertTrue(waitFor(page(online, 1), 20));
        ((RadioGroup) online.getView().findViewById(R.id.rg_nav_content)).getChildAt(5).performClick();// 政经要闻
        assertTrue(waitFor(page(online, 5), 20));
        // The newest 政经要闻 ID is kept to match against the offline copy.
        String newest = items(page(online, 5)).get(0).getID();

        // With the host stopped and no network, the second fragment can only read storage.
        host.stop();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FlashFragment offline = open();
        // The no-network toast is already shown once open returns.
        assertEquals("请检查当前网络连接！", ShadowToast.getTextOfLatestToast());
        // Tabs 0 and 1 need no wait; their stored rows are in the adapter as soon as open returns.
        assertEquals(20, items(page(offline, 0)).size());
        assertEquals(20, items(page(offline, 1)).size());
        ((RadioGroup) offline.getView().findViewById(R.id.rg_nav_content)).getChildAt(5).performClick();
        assertTrue(waitFor(page(offline, 5), 20));
        assertEquals(newest, items(page(offline, 5)).get(0).getID());
        // 没有存过的分类只有加载圈
        ((RadioGroup) offline.getView().findViewById(R.id.rg_nav_content)).getChildAt(2).performClick();
        // Tab 2 was never loaded online, so it has no rows and its loading frame fl_fragmen stays
        // visible.
        host.step();
        assertEquals(null, items(page(offline, 2)));
        assertEquals(View.VISIBLE, page(offline, 2).getView().findViewById(R.id.fl_fragmen).getVisibility());
    }
}
