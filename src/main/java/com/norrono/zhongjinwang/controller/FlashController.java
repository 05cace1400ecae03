/*
 * Requests flash-news pages and article bodies on background threads. Replies go to a caller
 * handler under a message code the caller chooses. All other state is local, in separate
 * preference files: cached list JSON, read markers, per-item collapsed and clicked flags, and the
 * last clicked position. getListDayOne works purely in memory and marks which items start a new
 * day.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.norrono.zhongjinwang.entitiy.flash.FlashList;

import com.norrono.zhongjinwang.util.HttpGetThread;
import com.norrono.zhongjinwang.util.HttpPostThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FlashController {
	// 获取快讯列表：早于 time 的最多 count 条，category 为空时获取全部类别
	public static void getList(String time, int count, String category, Handler handler, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("time", time));
		// count is sent as a decimal string, so 20 becomes "20".
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("category", category));
		new HttpPostThread(params, handler, what, "http://newsapi.example/FlashListHandler.ashx").start();
	}

	// 获取一篇文章的正文（快讯与资讯共用），code 为文章编号
	public static void getFlashNewText(String code, Handler handler, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Art_Code", code));
		new HttpGetThread(params, handler, what, "http://newsapi.example/NewTextHandler.ashx").start();
	}

	// 存入快讯列表的Json数据（离线时显示）
	public static void setFlashJson(Context context, String key, String json) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Json", Context.MODE_PRIVATE);
		shared.edit().putString(key, json).commit();
	}

	// 获取快讯列表的Json数据，没有时为 ""
	public static String getFlashJson(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Json", Context.MODE_PRIVATE);
		return shared.getString(key, "");
	}

	// 每天第一条快讯的标识：ID -> 是否是当天的第一条（列表从新到旧）
	public static Map<String, Boolean> getListDayOne(List<FlashList> flashs) {
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		// day starts as null, so the first item always differs and is marked as a day start. The
		// list must already be in time order for the marks to mean anything.
		String day = null;
		for (FlashList flash : flashs) {
			String time = flash.getUpdateTime();
			// The first ten characters are taken as the day, so "yyyy-MM-dd HH:mm" yields
			// "yyyy-MM-dd". Null or shorter times count as "", so consecutive items of that kind
			// group together.
			String thisDay = time != null && time.length() >= 10 ? time.substring(0, 10) : "";
			// Duplicate IDs overwrite earlier entries, so the last occurrence wins. Example: items
			// on days A, A, B give true, false, true.
			map.put(flash.getID(), !thisDay.equals(day));
			day = thisDay;
		}
		return map;
	}

	// 存入已读快讯的标识
	public static void setFlashID(Context context, String key, String value) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Read", Context.MODE_PRIVATE);
		shared.edit().putString(key, value).commit();
	}

	// 获取已读快讯的标识，未读时为 ""
	public static String getFlashID(Context context, String id) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Read", Context.MODE_PRIVATE);
		// Read markers are keyed by item ID, and "" means nothing was ever stored for that ID.
		return shared.getString(id, "");
	}

	// 存入快讯显示的行数：true 为收起（3行），false 为展开（10行）
	public static void setFlashLines(Context context, String id, boolean value) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Lines", Context.MODE_PRIVATE);
		shared.edit().putBoolean(id, value).commit();
	}

	// 获取快讯显示的行数，默认收起
	public static boolean getFlashLines(Context context, String id) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Lines", Context.MODE_PRIVATE);
		// The default of true means an item never touched shows collapsed.
		return shared.getBoolean(id, true);
	}

	// 存入快讯是否已显示过点击后的颜色
	public static void setFlashChack(Context context, String id, boolean value) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Chack", Context.MODE_PRIVATE);
		shared.edit().putBoolean(id, value).commit();
	}

	// 获取快讯是否已显示过点击后的颜色，默认没有
	public static boolean getFlashChack(Context context, String id) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Chack", Context.MODE_PRIVATE);
		return shared.getBoolean(id, false);
	}

	// 存入上次点击的快讯位置
	public static void setFlashPosition(Context context, int position) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Position", Context.MODE_PRIVATE);
		shared.edit().putInt("flash_position", position).commit();
	}

	// 获取上次点击的快讯位置，没有时为 -1
	public static int getFlashPosition(Context context) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Position", Context.MODE_PRIVATE);
		// -1 is no valid list index, so callers can tell that no click was saved.
		return shared.getInt("flash_position", -1);
	}
}
