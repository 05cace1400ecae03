/*
 * Robolectric tests of favourites. An article is marked and unmarked with the collect icon on its
 * article screen. The favourites list loads twenty rows at a time behind a header and a "more"
 * footer. A row opens its article, and delete-all empties the store. Rows are put straight into
 * the local store with NewsCollectController, and results are checked in both the list views and
 * the store.
 */
package com.norrono.zhongjinwang.view.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.controller.NewsCollectController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.news.NewsNewTextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsCollectActivityTest {
    private final AppHost host = new AppHost();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds a favourite with fixed filler values. Only the code and title vary; the code is the
     * key that findNewsCollect looks up and that article screens receive as News_ReferUrl.
     */
    private static News_List row(String code, String title) {
        News_List row = new News_List();
        row.setArt_Code(code);
        row.setArt_Title(title);
        row.setArt_Image("");
        row.setArt_Media_Name("");
        row.setArt_VisitCount("1");
        row.setArt_ShowTime("2016-07-20 12:00:00");
        return row;
    }

    /** The texts of a list row, as shown. */
    private static String rowText(ListView list, int position) {
        // getView with no recycled view builds a fresh row. Its texts are joined with spaces so
        // that contains can find a title.
        return String.join(" ", AppHost.texts(list.getAdapter().getView(position, null, list)));
    }

    private NewsNewTextActivity openArticle(News_List row) {
        // Passing the row object itself as an extra compiles only because News_List is
        // Serializable or Parcelable; the code also goes in separately as News_ReferUrl.
        Intent intent = new Intent(app, NewsNewTextActivity.class)
                .putExtra("News_ReferUrl", row.getArt_Code()).putExtra("news_list", row);
        return host.launch(NewsNewTextActivity.class, intent);
    }

    private NewsCollectActivity openFavouritesFromTheMeTab() throws Exception {
        MainActivity main = host.launch(MainActivity.class, null);
        // Lets the main screen finish starting before the Me tab is tapped, and again before the
        // favourites entry is tapped.
        host.settle(300, 3000);
        Screens.click(main, R.id.main_tab_me);
        host.settle(100, 2000);
        Screens.click(main, R.id.tv_collect);
        assertTrue(host.runUntil(() -> host.top() instanceof NewsCollectActivity, 5000));
        return (NewsCollectActivity) host.top();
    }

    @Test
    public void collectingPutsTheArticleFirstAndCollectingAgainRemovesIt() throws Exception {
        // An older favourite already exists, so the newly collected article has to appear ahead of
        // it.
        NewsCollectController.addNewsCollect(app, row("N01003", "更早的收藏"));
        NewsNewTextActivity article = openArticle(row("N01001", "美联储释放加息信号"));
        View collect = article.findViewById(R.id.iv_newstext_collect);
        assertFalse(collect.isSelected());
        // The icon's selected state shows whether the article is currently stored.
        collect.performClick();
        assertTrue(collect.isSelected());
        article.finish();

        NewsCollectActivity favourites = openFavouritesFromTheMeTab();
        ListView list = favourites.findViewById(R.id.cslv_news_collect);
        // Position 0 is the list header, so position 1 is the newest favourite.
        assertTrue(rowText(list, 1).contains("美联储释放加息信号"));
        favourites.finish();

        NewsNewTextActivity again = openArticle(row("N01001", "美联储释放加息信号"));
        // A reopened article reads its collected state from the store.
        assertTrue(again.findViewById(R.id.iv_newstext_collect).isSelected());
        again.findViewById(R.id.iv_newstext_collect).performClick();
        // Unmarking removes only this article's code and leaves the older favourite in place.
        assertFalse(NewsCollectController.findNewsCollect(app, "N01001"));
        assertTrue(NewsCollectController.findNewsCollect(app, "N01003"));
    }

    @Test
    public void favouritesPageByTwentyAndOpenTheirArticle() throws Exception {
        // Codes C1 to C25 are stored in order, so C25 is the newest.
        for (int i = 1; i <= 25; i++) {
            NewsCollectController.addNewsCollect(app, row("C" + i, "收藏" + i));
        }
        NewsCollectActivity favourites = host.launch(NewsCollectActivity.class, null);
        ListView list = favourites.findViewById(R.id.cslv_news_collect);
        // The adapter count includes one header row and one footer row, hence minus 2: 22 - 2 = 20
        // favourites on the first page.
        assertEquals(20, list.getAdapter().getCount() - 2);
        assertTrue(rowText(list, 1).contains("收藏25"));

        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The footer loads the remaining five, bringing the count to 25 rows.
        footer.performClick();
        assertEquals(25, list.getAdapter().getCount() - 2);
        // With nothing left to load, the footer only shows a toast.
        footer.performClick();
        assertEquals("已经是全部数据！", ShadowToast.getTextOfLatestToast());

        // Position 2 is the second favourite after the header. Newest first, that is C24.
        list.performItemClick(null, 2, 2);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals("C24", opened.getStringExtra("News_ReferUrl"));
        assertEquals(NewsNewTextActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void deleteAllAfterItsConfirmLeavesTheEmptyPicture() throws Exception {
        NewsCollectController.addNewsCollect(app, row("C1", "收藏1"));
        NewsCollectActivity favourites = host.launch(NewsCollectActivity.class, null);
        // While a favourite exists, the empty picture stays hidden.
        assertEquals(View.GONE, favourites.findViewById(R.id.iv_news_collect_icon).getVisibility());
        favourites.findViewById(R.id.iv_actionbar_regiht).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The store is emptied only after the confirm dialog's positive button is pressed.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(100, 1000);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.iv_news_collect_icon).getVisibility());
        // Reading the first page of twenty from offset 0 now returns nothing.
        assertEquals(0, NewsCollectController.findFenYeNewsCollect(app, "0", "20").size());
    }
}
