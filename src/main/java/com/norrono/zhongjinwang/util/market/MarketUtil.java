package com.norrono.zhongjinwang.util.market;

import android.content.Context;

import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情的方法
 */
public class MarketUtil {

	/** 该代码类型的开收盘时间（如 "06:00-04:00"），取自已保存的码表；没有码表时为 "" */
	public static String getOpen_Close_Time(Context context, short codeType) {
		try {
			return new JSONObject(M_codeTypeUtils.getM_codeTypeInfo(context,
					M_codeTypeUtils.codeTypeShortToString(codeType))).getString("open_close_time");
		} catch (JSONException e) {
			return "";
		}
	}
}
