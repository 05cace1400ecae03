package com.norrono.zhongjinwang.util.market;

import android.content.Context;

import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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

	/**
	 * 这些品种的行情条目：代码、类型、名称、精度（整数）和开收盘时间取自已保存的码表，
	 * 收到行情前最新价为 null；码表里没有的品种名称为 ""
	 */
	public static List<MyRealTime2> getMyRealRimes(List<CodeEntity> codes, Context context) {
		List<MyRealTime2> list = new ArrayList<MyRealTime2>();
		for (CodeEntity code : codes) {
			MyRealTime2 real = new MyRealTime2();
			real.setCode(code.getCode());
			real.setM_codeType(code.getM_code_type());
			real.setName("");
			try {
				JSONObject table = new JSONObject(M_codeTypeUtils.getM_codeTypeInfo(context,
						M_codeTypeUtils.codeTypeShortToString(code.getM_code_type())));
				real.setPriceunit(table.getInt("priceunit") + "");
				real.setOpen_close_time(table.getString("open_close_time"));
				JSONArray entries = table.getJSONArray("codes");
				for (int i = 0; i < entries.length(); i++) {
					if (code.getCode().equals(entries.getJSONObject(i).getString("code"))) {
						real.setName(entries.getJSONObject(i).getString("name"));
					}
				}
			} catch (JSONException e) {
				real.setPriceunit("1");
			}
			list.add(real);
		}
		return list;
	}

	/** 实时行情或推送（513/2561）中的各条，以代码为键，价格为原始值；无法解析时为空 */
	public static Map<String, MyRealTime2> getMyRealtimeMap(String json) {
		Map<String, MyRealTime2> map = new HashMap<String, MyRealTime2>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject quote = data.getJSONObject(i);
				MyRealTime2 raw = new MyRealTime2();
				raw.setCode(quote.getString("m_cCode"));
				raw.setM_codeType((short) quote.getInt("m_cCodeType"));
				raw.setM_lPreClose1(quote.getDouble("m_lPreClose1"));
				raw.setM_lNewPrice(quote.getDouble("m_lNewPrice"));
				map.put(raw.getCode(), raw);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/** 把行情存入各条目：最新价按精度换算，昨收保持原始值（显示时再换算） */
	public static List<MyRealTime2> savaMyRealtime(List<MyRealTime2> list, Map<String, MyRealTime2> map) {
		for (MyRealTime2 real : list) {
			MyRealTime2 raw = map.get(real.getCode());
			if (raw != null && raw.getM_codeType() == real.getM_codeType()) {
				real.setM_lNewPrice(raw.getM_lNewPrice() / Double.parseDouble(real.getPriceunit()));
				real.setM_lPreClose1(raw.getM_lPreClose1());
			}
		}
		return list;
	}
}
