/*
 * Wraps the news feature's server calls and its locally stored settings in static helpers. The two
 * network methods build form parameters and start an HttpPostThread with the caller's Handler and
 * code, so the call returns at once and the code goes along with the request. Each other method
 * pairs with a setter or getter over one SharedPreferences file and a fixed key, so a getter reads
 * back what its matching setter committed and otherwise returns its default.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.norrono.zhongjinwang.util.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsController {
	// 获取新闻列表
	public static void getNewsList(int news_type, int Page, int pageSize,
			Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Ints are turned into strings by concatenating an empty string, since form values are
		// strings; for example a type of 3 is sent as "3".
		params.add(new BasicNameValuePair("type", news_type + ""));
		params.add(new BasicNameValuePair("Page", Page + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		new HttpPostThread(params, handler, code, "http://newsapi.example/NewListHandler.ashx").start();
	}

	// 存入页面Json数据
	public static void setNewsJson(Context context, String Key, String Jsonvalue) {
		SharedPreferences shared = context.getSharedPreferences(
				"News_Json", Context.MODE_PRIVATE);
		// commit writes before returning; Key is chosen by the caller, so this one file holds one
		// JSON string per page key, and writing a key again overwrites the older value.
		shared.edit().putString(Key, Jsonvalue).commit();
	}

	// 获取页面Json的数据
	public static String getFNewsJson(Context context, String Key) {
		SharedPreferences shared = context.getSharedPreferences(
				"News_Json", Context.MODE_PRIVATE);
		// An empty string comes back when nothing was stored under Key, so callers must read "" as
		// no cached page.
		return shared.getString(Key, "");
	}

	// 配置文件中设置新闻icon图片
	public static void setNewsIcon(Context context, boolean value) {
		SharedPreferences shared = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		shared.edit().putBoolean("news_icon", value).commit();
	}

	// 配置文件中获取新闻icon图片
	public static boolean getNewsIcon(Context context) {
		SharedPreferences shared = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		return shared.getBoolean("news_icon", false);
	}

	// 设置资讯新闻字体大小
	public static void setNewsListFontSize(Context context, int value) {
		SharedPreferences shared = context.getSharedPreferences(
				"Font_Size", Context.MODE_PRIVATE);
		shared.edit().putInt("list_font_size", value).commit();
	}

	// 获取资讯新闻字体大小
	public static int getNewListFontSize(Context context) {
		SharedPreferences shared = context.getSharedPreferences(
				"Font_Size", Context.MODE_PRIVATE);
		// Falls back to 16 until setNewsListFontSize has committed a value.
		return shared.getInt("list_font_size", 16);
	}

	// 存入资讯是否已读新闻的类型
	public static void setNewsIsReadedType(Context context, String newsKey,
			String newsValue) {
		SharedPreferences shared = context.getSharedPreferences(
				"IsReadedNewsId", Context.MODE_PRIVATE);
		shared.edit().putString(newsKey, newsValue).commit();
	}

	// 获取资讯是否已读新闻的类型
	public static String getNewsIsReadedType(Context context, String newsKey) {
		SharedPreferences shared = context.getSharedPreferences(
				"IsReadedNewsId", Context.MODE_PRIVATE);
		// These keys live in their own file, apart from the page JSON, and an unknown newsKey
		// yields an empty string.
		return shared.getString(newsKey, "");

	}

	// 获取今日导览的页面数据
	public static void getBGLList(Handler handler, int code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// No parameters are added, so the request carries an empty list.
		new HttpPostThread(params, handler, code, "http://newsapi.example/bglhandler.ashx")
				.start();
	}
}
