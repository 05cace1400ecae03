/*
 * Puts one image and text into separate WeiXinShareContent and CircleShareContent objects, sets a
 * generic text and image for the other platforms, then opens the share panel on the given
 * controller.
 */
package com.norrono.zhongjinwang.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享：设置分享内容并打开分享面板
 */
public class UMShareManager {

	/**
	 * @param context 打开分享面板的 Activity
	 * @param title 标题
	 * @param targetUrl 点击分享后打开的链接
	 * @param bitmap 分享的图片（不为 null 时用它，不用图片地址）
	 * @param content 分享的文字
	 * @param imageUrl 分享的图片地址
	 */
	public static void UMSendShare(Context context, UMSocialService mController, String title, String targetUrl,
			Bitmap bitmap, String content, String imageUrl) {
		// A non-null bitmap wins; imageUrl is used only when bitmap is null.
		UMImage image = bitmap != null ? new UMImage(context, bitmap) : new UMImage(context, imageUrl);
		// 微信好友与朋友圈
		mController.setShareMedia(setContent(new WeiXinShareContent(), title, targetUrl, content, image));
		mController.setShareMedia(setContent(new CircleShareContent(), title, targetUrl, content, image));
		// 其他平台（如新浪微博）：文字带上链接
		mController.setShareContent(title + " " + targetUrl);
		mController.setShareMedia(image);
		// context must be an Activity, or the cast throws ClassCastException.
		mController.openShare((Activity) context, false);
	}

	/**
	 * Sets the four shared fields on the given content and returns it, so it can go straight into
	 * setShareMedia.
	 */
	private static BaseShareContent setContent(BaseShareContent shareContent, String title, String targetUrl,
			String content, UMImage image) {
		shareContent.setTitle(title);
		shareContent.setTargetUrl(targetUrl);
		shareContent.setShareContent(content);
		shareContent.setShareImage(image);
		return shareContent;
	}
}
