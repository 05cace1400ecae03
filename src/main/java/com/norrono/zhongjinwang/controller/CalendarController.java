/*
 * Fetches one day's economic calendar by POST with a date and a keyword, and hands the reply to
 * the caller's handler. It also keeps calendar state in two preference files: cached JSON by key,
 * and the last selected weekday flag.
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

public class CalendarController {
	// 获取某一天(yyyy-MM-dd)的财经日历
	public static void getList(String date, String keyword, Handler handler, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("date", date));
		params.add(new BasicNameValuePair("keyword", keyword));
		new HttpPostThread(params, handler, what, "http://newsapi.example/FinanceCalendarHandler.ashx").start();
	}

	// 存入日历页面Json数据
	public static void setCalendarJson(Context context, String key, String json) {
		SharedPreferences shared = context.getSharedPreferences("Calendar_Json", Context.MODE_PRIVATE);
		// Entries are overwritten by key and never removed here, so the file keeps one value per
		// distinct key ever written.
		shared.edit().putString(key, json).commit();
	}

	// 获取上次选中的日期（monday…sunday，friday 为今天）
	public static String getCalendarFlag(Context context) {
		SharedPreferences shared = context.getSharedPreferences("Calendar_Flag", Context.MODE_PRIVATE);
		// Only setCalendarFlag writes this key, and the value comes back unchecked. Callers must
		// store the same weekday names they expect to read.
		return shared.getString("flag", "friday");
	}

	// 存入选中的日期
	public static void setCalendarFlag(Context context, String flag) {
		SharedPreferences shared = context.getSharedPreferences("Calendar_Flag", Context.MODE_PRIVATE);
		shared.edit().putString("flag", flag).commit();
	}
}
