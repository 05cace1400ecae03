/*
 * Exercises the article screen NewsNewTextActivity under Robolectric against the host's server,
 * which is started and stopped around each test. Each test opens the screen through open, which
 * launches it with the extras a news list row passes. open then waits until the WebView has been
 * handed the article body and calls the WebView client's page-finished callback itself. The tests
 * then read the header views, the font-size popup and the stored size, the content given to the
 * share SDK, and the failure toast.
 */
package com.norrono.zhongjinwang.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsNewTextActivityTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the article as a news list row does and lets the WebView finish its page. */
    private NewsNewTextActivity open(String code) throws Exception {
        // The row carries only its code, and the same code goes in as News_ReferUrl, the article
        // the screen asks the server for.
        News_List row = new News_List();
        row.setArt_Code(code);
        return open(host, new Intent(RuntimeEnvironment.getApplication(), NewsNewTextActivity.class)
                .putExtra("News_ReferUrl", code).putExtra("news_list", row));
    }

    /** Opens the article with the intent a list row starts and lets the WebView finish its page. */
    public static NewsNewTextActivity open(AppHost host, Intent intent) throws Exception {
        NewsNewTextActivity activity = host.launch(NewsNewTextActivity.class, intent);
        WebView webview = activity.findViewById(R.id.webview);
        // The wait ends once loadDataWithBaseURL has been called, meaning the body has reached the
        // WebView.
        assertTrue(host.runUntil(() -> shadowOf(webview).getLastLoadDataWithBaseURL() != null, 10000));
        host.settle(300, 5000);
        // The shadow WebView records the data without loading a page, so onPageFinished is called
        // directly to run what the screen does once the page is done.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, null);
        return activity;
    }

    private static String text(NewsNewTextActivity activity, int id) {
        // The lookup goes through the decor view, which covers the whole window, not only the
        // content view.
        return ((TextView) activity.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticleFromTheServer() throws Exception {
        NewsNewTextActivity activity = open("20160705001");
        assertEquals("新闻正文", text(activity, R.id.tv_actionbar_content));
        assertEquals("美联储6月会议纪要：多数委员支持暂缓加息", text(activity, R.id.tv_datailed_title));
        assertEquals("示例财经", text(activity, R.id.tv_news_source));
        // The expected date is formatted from the same epoch millis in the machine's default zone,
        // so the check holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1467682200000L)),
                text(activity, R.id.tv_datailed_date));
        // The read count follows two spaces.
        assertEquals("阅读  356", text(activity, R.id.tv_datailed_yuedu));
        WebView webview = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("多数委员认为在英国退欧公投结果明朗之前应暂缓加息"));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_fragmen).getVisibility());
        ImageView icon = activity.findViewById(R.id.news_text_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon is visible at once, but its image arrives later, hence the wait.
        assertTrue(host.runUntil(() -> icon.getDrawable() != null, 5000));
    }

    @Test
    public void fontPopupSetsTheBodySizeAndStoresIt() throws Exception {
        NewsNewTextActivity activity = open("20160705002");
        assertEquals("示例资讯", text(activity, R.id.tv_news_source));
        activity.getWindow().getDecorView().findViewById(R.id.iv_actionbar_regiht).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Robolectric's screen is 320x470 px, a small screen: sizes 10/12/14/16, stored 16 is the last button
        assertTrue(((RadioButton) popup.getContentView().findViewById(R.id.rb_large)).isChecked());
        // Picking small and then finish applies 10 to the WebView and stores it, as the last two
        // assertions read back.
        popup.getContentView().findViewById(R.id.rb_small).performClick();
        popup.getContentView().findViewById(R.id.tv_font_size_finish).performClick();
        assertFalse(popup.isShowing());
        WebView webview = activity.findViewById(R.id.webview);
        assertEquals(10, webview.getSettings().getDefaultFontSize());
        assertEquals(10, NewsController.getNewListFontSize(activity));
    }

    @Test
    public void unknownArticleShowsTheFailureToast() throws Exception {
        // Only the code is passed, and with no such article the request fails and the toast shows.
        Intent intent = new Intent().putExtra("News_ReferUrl", "no-such-article");
        NewsNewTextActivity activity = host.launch(NewsNewTextActivity.class, intent);
        assertTrue(host.runUntil(() -> "请求数据失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_fragmen).getVisibility());
    }

    @Test
    public void shareHandsTitleLinkAndImageToTheShareSdk() throws Exception {
        NewsNewTextActivity activity = open("20160705001");
        activity.findViewById(R.id.iv_newstext_share).performClick();
        // The service is fetched by the same descriptor, so the test sees the share content the
        // screen set on it.
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        WeiXinShareContent weixin = service.getLastShareMedia(WeiXinShareContent.class);
        assertNotNull(weixin);
        assertEquals("我正在看：美联储6月会议纪要：多数委员支持暂缓加息", weixin.getTitle());
        // The link carries the article code as its id.
        assertEquals("http://m.newsapp.example/app/newsdetail.aspx?id=20160705001&type=1", weixin.getTargetUrl());
        assertEquals("http://img.newsapi.example/image/20160705001.png", weixin.getShareImage().toUrl());
    }

    @Test
    public void aFailedReloadKeepsTheShownArticle() throws Exception {
        NewsNewTextActivity activity = open("20160705002");
        host.server.stop();
        activity.getWindow().getDecorView().findViewById(R.id.iv_actionbar_regiht).performClick();
        // Finish without a new size still triggers a request, which fails against the stopped
        // server.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_font_size_finish).performClick();
        assertTrue(host.runUntil(() -> "请求数据失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        WebView webview = activity.findViewById(R.id.webview);
        // The page-finished callback runs again after the failure, and the source must still show
        // the article already loaded.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, null);
        assertEquals("示例资讯", text(activity, R.id.tv_news_source));
    }
}
