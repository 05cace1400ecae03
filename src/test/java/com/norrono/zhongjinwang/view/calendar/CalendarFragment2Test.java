/*
 * Robolectric tests of the economic-calendar fragment, hosted here in a bare FragmentActivity. The
 * fragment shows a strip of seven day buttons from four days ago to two days ahead, with today
 * checked on first opening. A ViewPager holds one day page per button, and each page loads its
 * events from the server into an XListView. The tests cover the last chosen day being kept for the
 * next opening, a tapped event opening its detail page, and leaving before a reply arrives. The
 * helpers find a day page by the tag FragmentPagerAdapter gives it and unwrap the list's header
 * adapter to reach the event rows.
 */
package com.norrono.zhongjinwang.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragment2Test {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the calendar in a plain FragmentActivity; in the app the live tab's 日历 button hosts it in LiveFragment2. */
    private CalendarFragment2 open() {
        FragmentActivity activity = host.launch(FragmentActivity.class, null);
        CalendarFragment2 calendar = new CalendarFragment2();
        // The commit is asynchronous; host.step() lets it run and the views be created before the
        // tests read them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commit();
        host.step();
        return calendar;
    }

    /** The view of day page i (0 = four days ago … 4 = today … 6 = in two days). */
    private static View page(CalendarFragment2 calendar, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". A page
        // that has not been created yet gives null.
        Fragment page = calendar.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_flash + ":" + i);
        return page == null ? null : page.getView();
    }

    private static ListAdapter events(View page) {
        // XListView wraps its adapter in a HeaderViewListAdapter, so unwrapping leaves only event
        // rows. Both lookups return null until the page and its adapter exist, which awaitEvents
        // polls for.
        ListAdapter adapter = page == null ? null : ((XListView) page.findViewById(R.id.lv_calendar)).getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private ListAdapter awaitEvents(CalendarFragment2 calendar, int i) throws InterruptedException {
        // Polls for up to ten seconds until the day page exists and has an adapter.
        assertTrue(host.runUntil(() -> events(page(calendar, i)) != null, 10000));
        return events(page(calendar, i));
    }

    private static String name(ListAdapter events, int row) {
        return ((Calendar) events.getItem(row)).getFinance_Name();
    }

    @Test
    public void showsTodayAndTheDaysAroundItWithTheirEvents() throws Exception {
        host.startServer();
        CalendarFragment2 calendar = open();
        View root = calendar.getView();
        // The buttons are named after weekdays but stand for positions: the "monday" button is
        // four days ago, "friday" is today and "sunday" is two days ahead, whatever weekday those
        // fall on.
        assertEquals(WhatDayUtil.getmWeek(-4), ((TextView) root.findViewById(R.id.text_monday)).getText().toString());
        assertEquals(WhatDayUtil.getmDate("dd", -4), ((TextView) root.findViewById(R.id.text_monday_number3)).getText().toString());
        assertEquals(WhatDayUtil.getmDate("dd", 2), ((TextView) root.findViewById(R.id.text_sunday_number3)).getText().toString());
        // 第一次打开时选中今天
        assertEquals(R.id.text_friday_number3, ((RadioGroup) root.findViewById(R.id.rg_nav_content3)).getCheckedRadioButtonId());
        // Page 4 is today.
        ListAdapter today = awaitEvents(calendar, 4);
        assertEquals(5, today.getCount());
        assertEquals("日本商品贸易帐(亿日元)", name(today, 0));
        assertEquals("美国成屋销售年化(万户)", name(today, 4));
        // Once today's events are shown, the page's fl_fragmen view is hidden.
        assertEquals(View.GONE, page(calendar, 4).findViewById(R.id.fl_fragmen).getVisibility());
    }

    @Test
    public void aDayWithoutEventsShowsTheNoDataPicture() throws Exception {
        host.startServer();
        CalendarFragment2 calendar = open();
        awaitEvents(calendar, 4);
        // The "sunday" button selects page 6, two days ahead, which has no events on the server.
        calendar.getView().findViewById(R.id.text_sunday_number3).performClick();
        assertTrue(host.runUntil(() -> page(calendar, 6) != null
                && page(calendar, 6).findViewById(R.id.iv_flash_nodata).getVisibility() == View.VISIBLE, 10000));
        // For an empty day the list is hidden and the no-data picture is shown instead.
        assertEquals(View.GONE, page(calendar, 6).findViewById(R.id.lv_calendar).getVisibility());
        assertEquals(6, ((ViewPager) calendar.getView().findViewById(R.id.viewpager_flash)).getCurrentItem());
    }

    @Test
    public void theLastDayChosenIsKept() throws Exception {
        host.startServer();
        CalendarFragment2 calendar = open();
        awaitEvents(calendar, 4);
        calendar.getView().findViewById(R.id.text_monday_number3).performClick();
        awaitEvents(calendar, 0);

        // 再次打开日历：停在四天前，显示那天已公布的数据
        CalendarFragment2 again = open();
        // A new fragment instance opens on page 0 with the "monday" button checked, so the chosen
        // day is stored outside the fragment.
        View root = again.getView();
        assertTrue(((RadioButton) root.findViewById(R.id.text_monday_number3)).isChecked());
        assertEquals(0, ((ViewPager) root.findViewById(R.id.viewpager_flash)).getCurrentItem());
        ListAdapter monday = awaitEvents(again, 0);
        assertEquals(3, monday.getCount());
        assertEquals("中国PPI年率", name(monday, 0));
        View row = monday.getView(0, null, null);
        // A row shows a published value behind the "公布：" prefix.
        assertEquals("公布：-2.6%", ((TextView) row.findViewById(R.id.tv_calendar_result)).getText().toString());
    }

    @Test
    public void tappingAnEventOpensItsPage() throws Exception {
        host.startServer();
        CalendarFragment2 calendar = open();
        awaitEvents(calendar, 4);
        XListView list = page(calendar, 4).findViewById(R.id.lv_calendar);
        // Child 0 is the XListView header, so child 1 is the first event.
        assertTrue(host.runUntil(() -> list.getChildCount() > 1, 5000));
        list.getChildAt(1).performClick();
        // Peeking leaves the intent queued, so host.step() can still start the detail screen.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(CalendarTextActivity.class.getName(), opened.getComponent().getClassName());
        // The title travels under the extra key "tiltle", spelled as the screen reads it.
        assertEquals("日本商品贸易帐(亿日元)", opened.getStringExtra("tiltle"));

        host.step();
        CalendarTextActivity text = (CalendarTextActivity) host.top();
        WebView webview = text.findViewById(R.id.wv_calendar_webview);
        String url = shadowOf(webview).getLastLoadedUrl();
        // The detail URL is the server base plus the event's id and a type of 0.
        assertEquals(host.server.url() + "/app/calendardetail.aspx?id=rl018&type=0", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>日本商品贸易帐(亿日元)</h2>"));
        }
        // The shadow WebView does not fire page callbacks itself, so onPageFinished is called by
        // hand before checking that the fl_fragmen view is hidden.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, url);
        assertEquals(View.GONE, text.findViewById(R.id.fl_fragmen).getVisibility());
    }

    @Test
    public void leavingBeforeADaysEventsArriveIsQuiet() throws Exception {
        host.startServer();
        CalendarFragment2 calendar = open();
        awaitEvents(calendar, 4);
        // 点三天前，列表未返回就离开
        calendar.getView().findViewById(R.id.text_tuesday_number3).performClick();
        // The last launched activity is paused, stopped and destroyed while the request for three
        // days ago may still be in flight.
        host.activities.get(host.activities.size() - 1).pause().stop().destroy();
        // Gives the late reply time to arrive after the screen is gone; the test fails if handling
        // it throws.
        host.settle(300, 3000);
        // The fragment has been detached from its destroyed activity.
        assertTrue(calendar.getActivity() == null);
    }
}
