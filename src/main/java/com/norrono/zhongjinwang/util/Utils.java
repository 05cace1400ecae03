/*
 * Small UI helpers: a toast, cleanup of HTML into plain text, a popup shown at the bottom, article
 * HTML colored by the night-mode setting, and two wrappers over WhatDayUtil's refresh timestamps.
 */
package com.norrono.zhongjinwang.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norrono.zhongjinwang.controller.AboutController;

public class Utils {
	// 提示
	public static void initToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 去掉快讯中的 html 标签与转义字符
	public static String replcText(String text) {
		if (text == null) {
			return "";
		}
		// fromHtml drops tags and decodes entities, which turns &nbsp; into U+00A0; that char is
		// swapped for a plain space because trim only strips characters up to ' ' and would leave
		// it at the ends.
		return Html.fromHtml(text).toString().replace('\u00a0', ' ').trim();
	}

	// 在底部弹出窗口
	public static PopupWindow getPopupWindow(Context context, View view, View parent) {
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		// showAtLocation makes the window visible right away, so the caller gets an open window to
		// keep and dismiss later.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}

	// 文章正文的 html，按夜间模式着色
	public static String getHtmlContent(Context context, String content, String flag) {
		// The night-mode flag is read at call time, so HTML built earlier keeps its colors after a
		// later mode change; max-width 100% keeps images within the page width.
		boolean night = AboutController.getNightModle(context);
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
				+ "<style>body{color:" + (night ? "#9A9AA5" : "#333333") + ";background:"
				+ (night ? "#17171C" : "#FFFFFF") + ";line-height:1.6;}img{max-width:100%;height:auto;}</style>"
				+ "</head><body>" + (content == null ? "" : content) + "</body></html>";
	}

	// 距上次刷新是否已超过 minute 分钟
	public static boolean getTimeUnix(Context context, String key, int minute) {
		// Both refresh helpers use one preference store keyed by key, so getTimeUnix stays true
		// for a key until setTimeUnix has been called for it.
		return WhatDayUtil.isovertime(context, key, minute);
	}

	// 记录刷新时间
	public static void setTimeUnix(Context context, String key) {
		WhatDayUtil.setSleepTime(context, key);
	}
}
