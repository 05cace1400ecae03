/*
 * Exercises the market tab of the main screen under Robolectric, with the host's quote server as
 * the price source. openMarket sets up each test in a fixed order. It starts the server, shifts
 * the quote clock to a chosen Beijing time, stores the code tables, starts the quote service,
 * launches MainActivity and switches to the market tab. The helpers then read the market ListView
 * back as text, and rows, names and assertQuote all go through row, which scrolls a position into
 * view first, so rows below the visible part are read as well.
 */
package com.norrono.zhongjinwang.view.marke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.view.MainActivity;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The market tab of the main screen, against the replacement quote server. */
@RunWith(RobolectricTestRunner.class)
public class MarkeFragmentTest {
    /**
     * The market clock is set in this zone, so a given hour means the same Beijing time on any
     * machine.
     */
    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
    private final AppHost host = new AppHost();
    /**
     * Both are set by openMarket and dereferenced by every helper below, so each test calls
     * openMarket first.
     */
    private MainActivity main;
    private ListView list;

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * What the splash does (store the code tables, start the quote service), then the market tab, with the market
     * clock at hh:mm Beijing time (05:30: every session has closed and prices stand still; 12:00: they move).
     */
    private void openMarket(int hour, int minute) throws Exception {
        host.startServer();
        // This is today's Beijing date at the requested time, e.g. openMarket(5, 30) gives 05:30
        // on the current Beijing day.
        ZonedDateTime at = LocalDate.now(BEIJING).atTime(hour, minute).atZone(BEIJING);
        // The offset is the gap between now and the target instant, so the server's clock reads
        // the target time now and then runs on at normal speed. If it is 15:00 in Beijing and the
        // target is 05:30, the clock runs nine and a half hours behind. Both ends are instants, so
        // the machine's own zone does not change the gap.
        host.quote.setClock(Clock.offset(Clock.systemUTC(), Duration.between(ZonedDateTime.now(), at)));
        Application app = RuntimeEnvironment.getApplication();
        // Each table is stored under its own name, and the same names return as code types in the
        // tests, e.g. table "5b00" with AUTD asked for as 0x5b00.
        for (String table : new String[] {"5b00", "5a00", "5a01", "5a02", "5a03", "5a04", "5a05", "5a06", "8100"}) {
            try (InputStream in = getClass().getResourceAsStream("/stubdata/" + table + ".txt")) {
                // The files are decoded as GBK and their line breaks dropped, so each table is
                // saved as one string. A missing resource leaves in null and fails here.
                M_codeTypeUtils.saveM_codeTypeInfo(app, table,
                        new String(in.readAllBytes(), Charset.forName("GBK")).replace("\n", ""));
            }
        }
        // setPackage confines the service intent to this app's own package.
        app.startService(new Intent(ConstUtils.SERVICE).setPackage(app.getPackageName()));
        host.step();
        main = host.launch(MainActivity.class, null);
        // the home tab first loads its news (its replies fail once it has left: see MainFragment's handler)
        ListView world = main.findViewById(R.id.lv_news_world), hot = main.findViewById(R.id.lv_hitting_focus);
        assertTrue(host.runUntil(() -> world.getAdapter() != null && hot.getAdapter() != null, 10000));
        main.findViewById(R.id.main_tab_market).performClick();
        host.step();
        list = main.findViewById(R.id.lv_more);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        host.step();
    }

    /** The row shown at a position, scrolled into view. */
    private View row(int position) {
        list.setSelection(position);
        host.step();
        // A ListView holds children only for visible rows, so the adapter position is made
        // relative to the first visible one: position 5 with row 3 first visible is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Name, price and change of each row. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // The loop runs over the adapter's count, not the children, so every row is scrolled in
        // and read.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(i);
            // Each entry is "name price change" with single spaces, e.g. "津白银 -- --" for a row
            // without a quote.
            rows.add(text(row, R.id.tv_more_typename) + " " + text(row, R.id.tv_more_new_price) + " "
                    + text(row, R.id.tv_more_change));
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String row : rows()) {
            // The name is the text before the first space, so it is whole only for names without
            // spaces, as all those asserted here are.
            names.add(row.split(" ")[0]);
        }
        return names;
    }

    /** The row's price and change agree with the server's quote. */
    private void assertQuote(View row, short type, String code, double unit) throws Exception {
        JSONObject quote = new JSONObject(host.quote.quote(type, code));
        // The server sends prices as whole numbers scaled by unit: with unit 10000, a raw
        // m_lNewPrice of 10853 is 1.0853.
        double price = quote.getLong("m_lNewPrice") / unit, preclose = quote.getLong("m_lPreClose1") / unit;
        // The shown price may differ from the server's by 0.05% of it, about 0.0005 for 1.0853.
        assertEquals(code, price, Double.parseDouble(text(row, R.id.tv_more_new_price)), price * 0.0005);
        String change = text(row, R.id.tv_more_change);
        // The change is a percentage of the previous close, allowed 0.011 points so a display
        // rounded to two decimals passes. A price of 1.0853 against a close of 1.0800 gives
        // 0.4907, and a shown "0.49%" is within it.
        assertEquals(code, (price - preclose) / preclose * 100, Double.parseDouble(change.replace("%", "")), 0.011);
    }

    @Test
    public void opensOnTheWatchListAndEachExchangeListsItsTableWithQuotes() throws Exception {
        openMarket(5, 30);
        // At 05:30 prices stand still, so the test only waits until the fourth watch row has left
        // "--", meaning quotes have arrived.
        assertTrue(host.runUntil(() -> !text(row(3), R.id.tv_more_new_price).equals("--"), 10000));
        assertEquals(Arrays.asList("黄金T+D", "白银T+D", "现货黄金", "现货白银"), names());
        // The two tables use different scales: AUTD under 0x5b00 with unit 100, XAG under 0x8100
        // with unit 10000.
        assertQuote(row(0), (short) 0x5b00, "AUTD", 100);
        assertQuote(row(3), (short) 0x8100, "XAG", 10000);

        tap(R.id.rb_more_bourse9);// 外汇
        assertTrue(host.runUntil(() -> !text(row(5), R.id.tv_more_new_price).equals("--"), 10000));
        assertEquals(Arrays.asList("现货黄金", "现货白银", "欧元美元", "美元日元", "英镑美元", "美元指数"), names());
        // The exact text pins the display format, which assertQuote checks only within a
        // tolerance.
        assertEquals("1.0853", text(row(2), R.id.tv_more_new_price));// 外汇 with four decimals
        assertQuote(row(2), (short) 0x8100, "EURUSD", 10000);

        // a tap opens the instrument's detail screen
        row(2).findViewById(R.id.lin_more_listview).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof DetailsActivity, 5000));
        Intent opened = host.top().getIntent();
        assertEquals("EURUSD", opened.getStringExtra("code"));
        assertEquals((short) 0x8100, opened.getShortExtra("code_type", (short) 0));
        assertEquals("欧元美元", text(host.top().getWindow().getDecorView(), R.id.tv_title_name));
    }

    @Test
    public void pushesMoveTheRowsWhileTheTabIsOpen() throws Exception {
        openMarket(12, 0);
        tap(R.id.rb_more_bourse1);// 上金所
        assertTrue(host.runUntil(() -> !text(row(5), R.id.tv_more_new_price).equals("--"), 10000));
        List<String> first = rows();
        // Whole snapshots of name, price and change are compared, so a pushed change in any row
        // ends the wait.
        assertTrue(host.runUntil(() -> !rows().equals(first), 10000));
        assertQuote(row(0), (short) 0x5b00, "AUTD", 100);
    }

    @Test
    public void editingTheWatchListAddsUpToNineAndRemovesOnTheWatchTab() throws Exception {
        openMarket(5, 30);
        tap(R.id.bianji);
        assertEquals(View.VISIBLE, main.findViewById(R.id.wancheng).getVisibility());
        tap(R.id.rb_more_bourse1);// 上金所: AUTD and AGTD are in the watch list already
        // Rows 2 to 5 are four more instruments, taking the watch list from four entries to eight.
        for (int i = 2; i < 6; i++) {
            row(i).findViewById(R.id.rel_more_add).performClick();
        }
        tap(R.id.rb_more_bourse9);// 外汇: XAU and XAG are in; EURUSD is the ninth, USDJPY the tenth
        row(2).findViewById(R.id.rel_more_add).performClick();
        row(3).findViewById(R.id.rel_more_add).performClick();
        assertEquals("对不起，最多添加9个!", ShadowToast.getTextOfLatestToast());

        tap(R.id.rb_more_zixuan);
        // The added exchange rows come before the spot rows that were there first, so the watch
        // order is not the order of taps.
        assertEquals(Arrays.asList("黄金T+D", "白银T+D", "迷你黄金", "黄金9999", "黄金9995", "铂金9995", "现货黄金",
                "现货白银", "欧元美元"), names());
        // on the watch tab a tap on the icon takes the row off
        row(1).findViewById(R.id.rel_more_add).performClick();
        host.step();
        // Removal shows at once: the count drops from nine to eight and the next row moves up to
        // position 1.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("迷你黄金", text(row(1), R.id.tv_more_typename));
        tap(R.id.rb_more_bourse1);
        tap(R.id.rb_more_zixuan);
        assertEquals(Arrays.asList("黄金T+D", "迷你黄金", "黄金9999", "黄金9995", "铂金9995", "现货黄金", "现货白银",
                "欧元美元"), names());

        tap(R.id.wancheng);
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_more_add).getVisibility());
    }

    @Test
    public void rowsWithoutAQuoteShowDashes() throws Exception {
        openMarket(5, 30);
        // The server is stopped only after the market tab has opened, so only the 津贵所 request
        // finds no server.
        host.quote.stop();
        tap(R.id.rb_more_bourse2);// 津贵所, asked for while the quote server is gone
        host.settle(300, 2000);
        assertEquals("津白银 -- --", rows().get(0));
    }
}
