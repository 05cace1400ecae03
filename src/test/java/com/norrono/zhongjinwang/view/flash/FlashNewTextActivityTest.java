/*
 * Tests FlashNewTextActivity, the article screen a flash row opens, under Robolectric. Each test
 * launches it through AppHost with only the News_ReferUrl extra. One test runs the server and
 * checks the title, source, date, read count, web body, image and share content. The other starts
 * the server and stops it at once, then checks the failure toast and the reload panel; tearDown
 * stops the host after both.
 */
package com.norrono.zhongjinwang.view.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.AppHost;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashNewTextActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Casts without checking, so the id must name a TextView.
     */
    private static String text(FlashNewTextActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAFlashArticleAndSharesIt() throws Exception {
        host.startServer();
        // 快讯列表点开正文时只带文章编号
        FlashNewTextActivity activity = host.launch(FlashNewTextActivity.class,
                new Intent().putExtra("News_ReferUrl", "kx160719001"));
        WebView webview = activity.findViewById(R.id.webview);
        // The body arrives asynchronously, so the test waits until the WebView has been handed
        // data.
        assertTrue(host.runUntil(() -> shadowOf(webview).getLastLoadDataWithBaseURL() != null, 10000));
        // Robolectric does not run page loads, so the client's finish callback is called directly
        // to let the screen complete its update.
        shadowOf(webview).getWebViewClient().onPageFinished(webview, null);
        assertEquals("美国6月新屋开工年化116.4万户，低于预期", text(activity, R.id.tv_datailed_title));
        assertEquals("示例财讯", text(activity, R.id.tv_news_source));
        // The shown date is 1468931400000 ms formatted as yyyy-MM-dd HH:mm in the default time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1468931400000L)),
                text(activity, R.id.tv_datailed_date));
        assertEquals("阅读  89", text(activity, R.id.tv_datailed_yuedu));
        assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("预期值为117.0万户"));
        // The loading frame is hidden once the content is in.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_fragmen).getVisibility());
        ImageView icon = activity.findViewById(R.id.news_text_icon);
        // The article image loads on its own; the share below takes its picture from it.
        assertTrue(host.runUntil(() -> icon.getDrawable() != null, 5000));

        // 标题栏右侧是分享：分享第一张图片
        activity.getWindow().getDecorView().findViewById(R.id.iv_actionbar_regiht).performClick();
        CircleShareContent circle = UMServiceFactory.getUMSocialService("com.umeng.share")
                .getLastShareMedia(CircleShareContent.class);
        assertEquals("我正在看：美国6月新屋开工年化116.4万户，低于预期", circle.getTitle());
        // The target URL drops the kx prefix from the reference, so kx160719001 becomes
        // id=160719001.
        assertEquals("http://m.newsapp.example/app/kxdetail.aspx?id=160719001&type=1", circle.getTargetUrl());
        assertEquals("http://img.newsapi.example/image/kx160719001.png", circle.getShareImage().toUrl());
    }

    @Test
    public void serverDownShowsTheFailureToastAndTheReloadPanel() throws Exception {
        host.startServer();
        // With the server stopped before launch, the article request has nothing to reach.
        host.server.stop();
        FlashNewTextActivity activity = host.launch(FlashNewTextActivity.class,
                new Intent().putExtra("News_ReferUrl", "kx160719001"));
        assertTrue(host.runUntil(() -> "请求数据失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The reload panel rel_jiazai_erro is shown after the failure.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_jiazai_erro).getVisibility());
    }
}
