/*
 * Tests DetailsActivity, the instrument screen, under Robolectric against AppHost's quote server.
 * Setup resets BasicUtils' static tap debounce, pins the quote server's clock to noon Beijing
 * time, stores the code tables, starts the quote service and opens the screen for AUTD. It passes
 * the extras the market list sends and keeps the server's own quote in quote as the reference.
 * Tests read private chart state through field() and cover the header, the time-share chart,
 * K-line tabs and indicators, the settings dialogs, the alert screen, choosing BOLL before the
 * bars load, and the timer after closing. tearDown calls getKlineValues_macd(12, 26, 9, 0) on a
 * fresh MACDEntity before stopping the host.
 */
package com.norrono.zhongjinwang.view.marke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KCharEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.MACDEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.MALineEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.view.marke.billzidingyi.DetailsTimesView;
import com.norrono.zhongjinwang.view.marke.billzidingyi.KchartsViews;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The instrument detail screen, opened as the market list opens it, against the replacement quote server. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    private static final short TYPE = 0x5b00;// 06:00-04:00 Beijing time, price unit 100
    private final AppHost host = new AppHost();
    /**
     * Raw integer prices from the quote server; the tests divide them by 100.0 to compare with the
     * screen.
     */
    private JSONObject quote;
    private DetailsActivity details;

    @Before
    public void openDetails() throws Exception {
        // the tab strip's debounce is static; a click from an earlier test must not count as the first tap here
        Field lastTap = BasicUtils.class.getDeclaredField("myLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        host.startServer();
        // the market clock at 12:00 Beijing time today: the session opened 360 minutes ago
        ZonedDateTime noon = LocalDate.now(ZoneId.of("Asia/Shanghai")).atTime(12, 0).atZone(ZoneId.of("Asia/Shanghai"));
        // Clock.offset shifts the UTC system clock by the gap from now to today's noon, so the
        // quote server sees noon while time still moves on.
        host.quote.setClock(Clock.offset(Clock.systemUTC(), Duration.between(ZonedDateTime.now(), noon)));
        Application app = RuntimeEnvironment.getApplication();
        // what the splash does: store the code tables, start the quote service
        for (String table : new String[] {"5b00", "8100"}) {
            try (InputStream in = getClass().getResourceAsStream("/stubdata/" + table + ".txt")) {
                M_codeTypeUtils.saveM_codeTypeInfo(app, table,
                        new String(in.readAllBytes(), Charset.forName("GBK")).replace("\n", ""));
            }
        }
        app.startService(new Intent(ConstUtils.SERVICE).setPackage(app.getPackageName()));
        // One host step lets the service start before the quote is read and the screen opens.
        host.step();
        quote = new JSONObject(host.quote.quote(TYPE, "AUTD"));
        Intent intent = new Intent(app, DetailsActivity.class);
        intent.putExtra("code", "AUTD");
        intent.putExtra("code_type", TYPE);
        intent.putExtra("name", "黄金T+D");
        // preclose is the raw previous close divided by 100; a raw 28000 is sent as 280.0.
        intent.putExtra("preclose", quote.getLong("m_lPreClose1") / 100.0);
        intent.putExtra("index", "100");
        details = host.launch(DetailsActivity.class, intent);
    }

    @After
    public void tearDown() {
        new MACDEntity(null).getKlineValues_macd(12, 26, 9, 0);
        host.stop();
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static String price(long raw) {
        // Two decimals of the raw value over 100, as the header shows it; 28050 gives 280.50.
        return String.format("%.2f", raw / 100.0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Test
    public void headerShowsTheQuoteAndFollowsPushes() throws Exception {
        assertTrue(host.runUntil(() -> text(R.id.tv_details_newprice).length() > 0, 10000));
        assertEquals("黄金T+D", text(R.id.tv_title_name));
        assertEquals(price(quote.getLong("m_lPreClose1")), text(R.id.tv_details_preclose));
        assertEquals(price(quote.getLong("m_lOpen")), text(R.id.tv_details_openprice));
        String first = text(R.id.tv_details_newprice);
        // pushes move the last price, and the change, high, low, bid and ask follow it
        assertTrue(host.runUntil(() -> !first.equals(text(R.id.tv_details_newprice)), 10000));
        double last = Double.parseDouble(text(R.id.tv_details_newprice));
        double preclose = quote.getLong("m_lPreClose1") / 100.0;
        // The change must equal last minus previous close within 0.011.
        assertEquals(last - preclose, Double.parseDouble(text(R.id.tv_details_agino)), 0.011);
        assertTrue(Double.parseDouble(text(R.id.tv_details_maxprice)) >= last);
        assertTrue(Double.parseDouble(text(R.id.tv_details_minprice)) <= last);
        // Bid must be strictly below the last price and ask strictly above it.
        assertTrue(Double.parseDouble(text(R.id.tv_details_buyprice)) < last);
        assertTrue(Double.parseDouble(text(R.id.tv_details_sellprice)) > last);
    }

    @Test
    public void timeShareDrawsTheSessionSoFar() throws Exception {
        DetailsTimesView chart = details.findViewById(R.id.dt_timesview);
        assertTrue(host.runUntil(() -> {
            try {
                return field(chart, "timesList") != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        List<TimeShare> points = field(chart, "timesList");
        // one point per minute since 06:00, the running minute included
        assertEquals(361, points.size(), 1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.fenshi_caijing).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.fl_fragmen).getVisibility());
        // Writes a picture of the screen under target; nothing is asserted on it.
        AppHost.screenshot(details, "target/details-timeshare.png");
    }

    @Test
    public void kLineTabsLoadBarsAndDrawEveryIndicator() throws Exception {
        KchartsViews chart = details.findViewById(R.id.kv_ktimesview);
        RadioGroup tabs = details.findViewById(R.id.rg_nav_content);
        tabs.getChildAt(1).performClick();// 日
        assertTrue(host.runUntil(() -> chart.getOHLCData().size() == 200, 10000));
        assertEquals(View.VISIBLE, details.findViewById(R.id.k_lines_view).getVisibility());
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString().replace("-", "");
        // Bar 0 is today in yyyyMMdd and bar 1 is yesterday, so the bars run newest first.
        assertEquals(today, chart.getOHLCData().get(0).getUpdatetime());
        assertEquals(LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(1).toString().replace("-", ""),
                chart.getOHLCData().get(1).getUpdatetime());
        // Each type is drawn with each of the five lower tabs through the screenshot, so any
        // drawing exception fails the test.
        for (String type : new String[] {"MA", "BOLL"}) {
            chart.setType(type);
            for (int tab = 0; tab < 5; tab++) {
                chart.onTabClick(tab);
                AppHost.screenshot(details, "target/details-k.png");
            }
        }

        // Idles the main looper a second, beyond the tab strip's debounce, so the next tab click
        // counts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tabs.getChildAt(2).performClick();// 5 分钟
        // Five-minute bars read MM-dd HH:mm with minutes ending in 0 or 5 and the hour 11 or 12,
        // near the noon clock.
        assertTrue(host.runUntil(() -> chart.getOHLCData().get(0).getUpdatetime().matches("\\d\\d-\\d\\d 1[12]:\\d[05]"), 10000));
        assertEquals(200, chart.getOHLCData().size());
    }

    @Test
    public void settingsDialogsChangeThePeriodsDrawn() throws Exception {
        KchartsViews chart = details.findViewById(R.id.kv_ktimesview);
        ((RadioGroup) details.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
        assertTrue(host.runUntil(() -> chart.getOHLCData().size() == 200, 10000));
        List<KCharEntity> bars = chart.getOHLCData();

        // MA: periods 5, 10, 20
        details.findViewById(R.id.iv_deatil_shezhi).performClick();
        // The latest popup is the settings dialog just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SeekBar) pop.getContentView().findViewById(R.id.seekBar1)).setProgress(5);
        ((SeekBar) pop.getContentView().findViewById(R.id.seekBar2)).setProgress(10);
        ((SeekBar) pop.getContentView().findViewById(R.id.seekBar3)).setProgress(20);
        pop.getContentView().findViewById(R.id.bt_confirm).performClick();
        List<MALineEntity> lines = field(chart, "MALineData");
        assertEquals("MA5", lines.get(0).getTitle());
        assertEquals("MA20", lines.get(2).getTitle());
        double sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += Double.parseDouble(bars.get(i).getClose());
        }
        // MA5's first value must equal the mean of closes 0 to 4, the newest five bars.
        assertEquals(sum / 5, lines.get(0).getLineData().get(0), 0.01);

        // MACD (lower tab 0): 6, 13, 5, kept when a push rebuilds the indicators
        chart.onTabClick(0);
        details.findViewById(R.id.iv_deatil_shezhi).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SeekBar) pop.getContentView().findViewById(R.id.seekBar1_macd)).setProgress(6);
        ((SeekBar) pop.getContentView().findViewById(R.id.seekBar2_macd)).setProgress(13);
        ((SeekBar) pop.getContentView().findViewById(R.id.seekBar3_macd)).setProgress(5);
        pop.getContentView().findViewById(R.id.bt_confirm_macd).performClick();
        List<Double> dif = chart.mMACDData.getDIF();
        // A fresh MACDEntity built from the same bars must give the same DIF, so the confirmed 6,
        // 13, 5 reach entities made later.
        assertEquals(dif, new MACDEntity(bars).getDIF());
        MACDEntity defaults = new MACDEntity(null);
        // Setting 12, 26, 9 before CalculateValues gives the comparison a run with those periods,
        // whose DIF must differ.
        defaults.getKlineValues_macd(12, 26, 9, 0);
        defaults.CalculateValues(bars);
        assertNotEquals(dif, defaults.getDIF());
    }

    @Test
    public void alertScreenOpensForTheInstrumentAndKeepsItsPrices() throws Exception {
        assertTrue(host.runUntil(() -> text(R.id.tv_details_newprice).length() > 0, 10000));
        details.findViewById(R.id.iv_warning).performClick();
        // The alert screen starts asynchronously, so the test waits until it is the host's top
        // activity.
        assertTrue(host.runUntil(() -> host.top() instanceof MyWarningActivity, 5000));
        MyWarningActivity warning = (MyWarningActivity) host.top();
        // The name line is the instrument name, two spaces, then the code.
        assertEquals("黄金T+D  AUTD", ((TextView) warning.findViewById(R.id.tv_warning_name)).getText().toString());
        ((EditText) warning.findViewById(R.id.et_warning_up)).setText("600");
        warning.findViewById(R.id.bt_warning_save).performClick();
        assertEquals("预警已保存", ShadowToast.getTextOfLatestToast());
        // Return closes the alert screen before it is opened again.
        warning.findViewById(R.id.iv_warning_return).performClick();

        details.findViewById(R.id.iv_warning).performClick();
        // A new instance, not the earlier one, must show the saved upper price 600.
        assertTrue(host.runUntil(() -> host.top() instanceof MyWarningActivity && host.top() != warning, 5000));
        assertEquals("600", ((EditText) host.top().findViewById(R.id.et_warning_up)).getText().toString());
    }

    @Test
    public void bollAndItsSettingsChosenBeforeTheBarsLoadLeaveTheChartWorking() throws Exception {
        KchartsViews chart = details.findViewById(R.id.kv_ktimesview);
        // 分时页上先选 BOLL 并在设置里确定，再打开日 K
        details.findViewById(R.id.tv_boll).performClick();
        // BOLL is picked and its settings confirmed while still on the time-share page, before any
        // daily bars exist.
        details.findViewById(R.id.iv_deatil_shezhi).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.bt_confirm_boll).performClick();
        ((RadioGroup) details.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
        assertTrue(host.runUntil(() -> chart.getOHLCData().size() == 200, 10000));
        assertEquals("MA", chart.getType());// 新的 K 线总是先画 MA
        AppHost.screenshot(details, "target/details-k.png");
    }

    @Test
    public void closingTheScreenStopsItsTimer() throws Exception {
        details.findViewById(R.id.iv_return).performClick();
        host.step();
        assertTrue(details.isDestroyed());
        // Waits a second so a timer still running would have time to post again.
        Thread.sleep(1000);
        // No message with what 1 may be queued on the screen's handler after the close.
        assertFalse(details.handler.hasMessages(1));
    }
}
