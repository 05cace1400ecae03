/*
 * Market helpers for trading hours, time and price formatting, price lists built from time-share
 * points, and double-tap guards. Hour strings are read at fixed positions, so callers must pass
 * exactly "HH:mm-HH:mm". Each of the two click guards keeps its own static timestamp, which all
 * callers in the process share.
 */
package com.norrono.zhongjinwang.util.market;

import android.os.SystemClock;

import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 行情的时间、价格格式等基础方法。开收盘时间的格式为 "HH:mm-HH:mm"（如 "06:00-04:00"，收盘在次日）
 */
public class BasicUtils {
	private static long lastClickTime;
	private static long myLastClickTime;

	/** 开盘时间，当日的分钟数 */
	public static int getkaipanTimes(String open_close_time) {
		// Example: "06:00-04:00" gives 6*60 + 0 = 360.
		return minutes(open_close_time.substring(0, 5));
	}

	/** 收盘时间，当日的分钟数 */
	public static int getshoupanTimes(String open_close_time) {
		return minutes(open_close_time.substring(6, 11));
	}

	/** 开盘到收盘的分钟数，收盘早于开盘时跨到次日 */
	public static int getkaishouTimes(String open_close_time) {
		// Adding 1440 before the modulo handles a close after midnight: 240 - 360 + 1440 = 1320
		// minutes for "06:00-04:00"; equal open and close give 0.
		return (getshoupanTimes(open_close_time) - getkaipanTimes(open_close_time) + 1440) % 1440;
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
	}

	/** 自零点起的毫秒数转 "HH:mm"，超过 24 小时的从头算 */
	public static String calculatTime(int ms) {
		// Minutes are folded into 0..1439, and the extra +1440 brings negatives back into range;
		// e.g. 90,000,000 ms is 1500 minutes, shown as "01:00", and -60,000 ms becomes "23:59".
		int minute = (ms / 60000 % 1440 + 1440) % 1440;
		return String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60);
	}

	/** 推送行情的时间（自开盘起的秒数）转为自开盘起的分钟数 */
	public static int getZhuTuiTime(String m_nSecond) {
		// Integer division drops leftover seconds, so "125" gives 2; text that isn't a number
		// throws NumberFormatException.
		return Integer.parseInt(m_nSecond) / 60;
	}

	/** 分钟K线的时间 yyyyMMddHHmm 转 "MM-dd HH:mm"；格式不对时为 "" */
	public static String getFiveAndOther(String m_lDate) {
		if (m_lDate == null || m_lDate.length() != 12) {
			return "";
		}
		return m_lDate.substring(4, 6) + "-" + m_lDate.substring(6, 8) + " " + m_lDate.substring(8, 10) + ":"
				+ m_lDate.substring(10, 12);
	}

	/** 分时各点的价格 */
	public static List<Double> getList(List<TimeShare> timeShares) {
		List<Double> list = new ArrayList<Double>();
		for (TimeShare timeShare : timeShares) {
			list.add(timeShare.getM_lNewPrice());
		}
		return list;
	}

	public static double getMin(List<Double> list) {
		// list must not be empty, since get(0) throws on an empty list.
		double min = list.get(0);
		for (Double value : list) {
			min = Math.min(min, value);
		}
		return min;
	}

	public static double getMax(List<Double> list) {
		// Same precondition as getMin: an empty list throws at get(0).
		double max = list.get(0);
		for (Double value : list) {
			max = Math.max(max, value);
		}
		return max;
	}

	/** 保留两位小数 */
	public static String getpriceFormat(double price) {
		// US symbols force '.' as the decimal separator whatever the device locale; DecimalFormat
		// rounds half-even by default.
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
	}

	/** 保留四位小数 */
	public static String getpriceFormatfour(double price) {
		return new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
	}

	/** 返回键：800 毫秒内的第二次点击 */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		long since = now - lastClickTime;
		// lastClickTime 0 means no earlier tap. A fast second tap returns true without updating
		// the stamp, so the window is measured from the last accepted tap: taps at 1000, 1500 and
		// 2000 ms give false, true, false.
		if (lastClickTime != 0 && since >= 0 && since < 800) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** 周期导航：500 毫秒内的第二次切换 */
	public static boolean myisFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		long since = now - myLastClickTime;
		// Same rule as isFastDoubleClick, with its own stamp and a 500 ms window, so the two
		// guards don't affect each other.
		if (myLastClickTime != 0 && since >= 0 && since < 500) {
			return true;
		}
		myLastClickTime = now;
		return false;
	}
}
