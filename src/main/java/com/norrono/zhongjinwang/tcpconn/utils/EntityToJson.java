/*
 * Parses server response JSON into lists of raw holder objects with org.json; each method starts
 * an empty list and appends one holder per array element.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShareTrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.TrendaPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析行情服务器的 JSON 应答
 */
public class EntityToJson {

	/** 分时应答（769）的 "trend"：自开盘起每分钟一个点，按时间先后；解析失败时为空列表 */
	public static List<TimeShareTrendaPackage> getTimeShares(String json) {
		List<TimeShareTrendaPackage> list = new ArrayList<TimeShareTrendaPackage>();
		try {
			JSONArray trend = new JSONObject(json).getJSONArray("trend");
			for (int i = 0; i < trend.length(); i++) {
				JSONObject point = trend.getJSONObject(i);
				// getLong throws JSONException for a missing or non-numeric key; the catch keeps
				// the points already added, so a failure mid-array returns a shortened list.
				list.add(new TimeShareTrendaPackage(point.getLong("m_lNewPrice"), point.getLong("m_lTotal")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** K线应答（1026）的 "kline"：由旧到新；解析失败时为空列表 */
	public static List<TrendaPackage> getTrendaPackages(String json) {
		List<TrendaPackage> list = new ArrayList<TrendaPackage>();
		try {
			// Same pattern as getTimeShares: a missing "kline" array yields an empty list.
			JSONArray kline = new JSONObject(json).getJSONArray("kline");
			for (int i = 0; i < kline.length(); i++) {
				JSONObject bar = kline.getJSONObject(i);
				list.add(new TrendaPackage(bar.getLong("m_lDate"), bar.getLong("m_lOpenPrice"),
						bar.getLong("m_lMaxPrice"), bar.getLong("m_lMinPrice"), bar.getLong("m_lClosePrice")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
