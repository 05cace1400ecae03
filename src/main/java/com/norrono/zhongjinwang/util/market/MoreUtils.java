package com.norrono.zhongjinwang.util.market;

import android.content.Context;

import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情列表的方法
 */
public class MoreUtils {

	/** 该代码类型的价格精度（原始价格 = 价格 × 精度），取自已保存的码表；没有码表时为 1 */
	public static double getPriceunit(Context context, short codeType) {
		try {
			return new JSONObject(M_codeTypeUtils.getM_codeTypeInfo(context,
					M_codeTypeUtils.codeTypeShortToString(codeType))).getDouble("priceunit");
		} catch (JSONException e) {
			return 1;
		}
	}
}
