/*
 * Turns quote JSON into MyRealTime2 for the details page in two steps: the first overload pulls
 * out the raw quote for one code, and the scaling overloads divide its prices by the price unit
 * and round them to two or four decimals. Scaling builds a new object and leaves the raw one
 * unchanged.
 */
package com.norrono.zhongjinwang.util.market;

import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页的行情解析
 */
public class DetailsUtils {

	/** 从实时行情或推送（513/2561 的 "data"）中取出该代码的一条，价格为原始值；没有时为 null */
	public static MyRealTime2 saveDateToMyRealTime22(String json, String code) {
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject quote = data.getJSONObject(i);
				// Only m_cCode is compared, so the first entry with this code is taken whatever
				// its code type.
				if (quote.getString("m_cCode").equals(code)) {
					MyRealTime2 raw = new MyRealTime2();
					raw.setCode(code);
					raw.setM_codeType((short) quote.getInt("m_cCodeType"));
					raw.setM_lPreClose1(quote.getDouble("m_lPreClose1"));
					raw.setM_lOpen(quote.getDouble("m_lOpen"));
					raw.setM_lMaxPrice(quote.getDouble("m_lMaxPrice"));
					raw.setM_lMinPrice(quote.getDouble("m_lMinPrice"));
					raw.setM_lNewPrice(quote.getDouble("m_lNewPrice"));
					raw.setM_lBuyPrice(quote.getDouble("m_lBuyPrice"));
					raw.setM_lSellPrice(quote.getDouble("m_lSellPrice"));
					raw.setM_lTotal(quote.getDouble("m_lTotal"));
					raw.setM_nSecond(quote.getString("m_nSecond"));
					return raw;
				}
			}
		} catch (JSONException e) {
			// A missing key or a body that isn't the expected object ends the search and yields
			// null, just as a code that isn't present does.
			e.printStackTrace();
		}
		return null;
	}

	/** 原始行情按精度换算（两位小数的品种） */
	public static MyRealTime2 saveDateToMyRealTime22(MyRealTime2 raw, double priceunit) {
		return scale(raw, priceunit, 100);
	}

	/** 原始行情按精度换算（外汇，四位小数） */
	public static MyRealTime2 saveDateToMyRealTime22waihui(MyRealTime2 raw, double priceunit) {
		return scale(raw, priceunit, 10000);
	}

	private static MyRealTime2 scale(MyRealTime2 raw, double priceunit, double decimals) {
		MyRealTime2 real = new MyRealTime2();
		real.setCode(raw.getCode());
		real.setM_codeType(raw.getM_codeType());
		// Each price is divided by priceunit and rounded to 1/decimals; e.g. raw 123456 with
		// priceunit 100 and decimals 100 gives 1234.56, and raw 11234 with priceunit 10000 and
		// decimals 10000 gives 1.1234.
		real.setM_lPreClose1(Math.round(raw.getM_lPreClose1() / priceunit * decimals) / decimals);
		real.setM_lOpen(Math.round(raw.getM_lOpen() / priceunit * decimals) / decimals);
		real.setM_lMaxPrice(Math.round(raw.getM_lMaxPrice() / priceunit * decimals) / decimals);
		real.setM_lMinPrice(Math.round(raw.getM_lMinPrice() / priceunit * decimals) / decimals);
		real.setM_lNewPrice(Math.round(raw.getM_lNewPrice() / priceunit * decimals) / decimals);
		real.setM_lBuyPrice(Math.round(raw.getM_lBuyPrice() / priceunit * decimals) / decimals);
		real.setM_lSellPrice(Math.round(raw.getM_lSellPrice() / priceunit * decimals) / decimals);
		// Total and time are copied as they are, without scaling.
		real.setM_lTotal(raw.getM_lTotal());
		real.setM_nSecond(raw.getM_nSecond());
		return real;
	}
}
