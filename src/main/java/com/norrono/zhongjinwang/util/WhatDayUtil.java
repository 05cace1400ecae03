/*
 * Date helpers built on SimpleDateFormat with the default locale and time zone, plus refresh
 * timestamps kept in the "Sleep_Time" preferences. Timestamps passed as long are seconds, not
 * milliseconds, so StringToTimestamp divides by 1000 and getDateString multiplies by 1000. Text
 * that fails to parse becomes null, 0 or "" instead of an exception.
 */
package com.norrono.zhongjinwang.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期与时间工具
 */
public class WhatDayUtil {
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	// 当前时间
	public static String getDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// 今天前后 day 天的日期
	public static String getmDate(String pattern, int day) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	// 今天前后 day 天是星期几
	public static String getmWeek(int day) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
		// into WEEKS starting from its first entry.
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	// "yyyy-MM-dd HH:mm:ss" 转为秒数，无法解析时为0
	public static Long StringToTimestamp(String time) {
		Date date = getDate2("yyyy-MM-dd HH:mm:ss", time);
		// Text that can't be parsed, or null, gives 0 instead of throwing.
		return date == null ? 0L : date.getTime() / 1000;
	}

	// 按格式解析时间，无法解析时为 null
	public static Date getDate2(String pattern, String time) {
		try {
			return new SimpleDateFormat(pattern).parse(time);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			// A null pattern or time makes SimpleDateFormat throw NullPointerException, which is
			// mapped to null just like a parse failure.
			return null;
		}
	}

	// 按格式输出时间
	public static String getDateString2(String pattern, Date date) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	// 秒数按格式输出
	public static String getDateString(String pattern, long time) {
		// time is in seconds; multiplying the long by 1000 is done in long arithmetic, so large
		// values don't overflow.
		return new SimpleDateFormat(pattern).format(new Date(time * 1000));
	}

	// 快讯时间：时:分
	public static String getHoursMine(String time) {
		// A time that doesn't parse reaches getDateString2 as null and gives "".
		return getDateString2("HH:mm", getDate2("yyyy-MM-dd HH:mm:ss", time));
	}

	// 快讯日期：年月日
	public static String getMouthYMR(String time) {
		return getDateString2("yyyy年MM月dd日", getDate2("yyyy-MM-dd HH:mm:ss", time));
	}

	// 距上次刷新是否已超过 minute 分钟，没有记录时为 true
	public static boolean isovertime(Context context, String key, int minute) {
		SharedPreferences shared = context.getSharedPreferences("Sleep_Time", Context.MODE_PRIVATE);
		long last = shared.getLong(key, 0);
		// With no stored record last is 0, so the gap is the whole current epoch time and the
		// result is true; minute*60 is int math before the long multiply, e.g. 30 minutes is
		// 1,800,000 ms.
		return System.currentTimeMillis() - last > minute * 60 * 1000L;
	}

	// 记录刷新时间
	public static void setSleepTime(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences("Sleep_Time", Context.MODE_PRIVATE);
		// commit writes synchronously, so an isovertime call right after it sees the new time.
		shared.edit().putLong(key, System.currentTimeMillis()).commit();
	}
}
