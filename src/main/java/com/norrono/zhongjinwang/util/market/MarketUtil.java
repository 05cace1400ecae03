/*
 * Manages the user's favorite codes and the quote rows built from them. Favorites are stored as a
 * JSON array of {m_code_type, code} in the "market_index_code" preferences; until something has
 * been saved the list comes from the default arrays, and adding or deleting reads the current
 * list, changes it and writes the whole list back. Rows take their name, price unit and trading
 * hours from the saved code table, and savaMyRealtime then fills in prices from a map whose
 * "type:code" keys must be built the same way on both sides.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;

import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;

import java.util.ArrayList;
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
			// A stored table that isn't a JSON object or has no open_close_time gives "".
			return new JSONObject(M_codeTypeUtils.getM_codeTypeInfo(context,
					M_codeTypeUtils.codeTypeShortToString(codeType))).getString("open_close_time");
		} catch (JSONException e) {
			return "";
		}
	}

	/** 自选最多的品种数 */
	private static final int MAX_INDEX_CODE = 9;
	private static final String INDEX_CODE_SHARED = "market_index_code";
	/** 未编辑过自选时的默认自选：黄金T+D、白银T+D、现货黄金、现货白银 */
	private static final short[] DEFAULT_TYPES = { 0x5b00, 0x5b00, (short) 0x8100, (short) 0x8100 };
	private static final String[] DEFAULT_CODES = { "AUTD", "AGTD", "XAU", "XAG" };

	/** 自选（按添加的先后）；从未保存过时为默认自选 */
	public static List<CodeEntity> getDefaultCode(Context context) {
		List<CodeEntity> codes = new ArrayList<CodeEntity>();
		String saved = context.getSharedPreferences(INDEX_CODE_SHARED, Context.MODE_PRIVATE).getString("codes", null);
		// Only a missing key gives the defaults; a saved "[]" gives an empty list, so deleting
		// every favorite doesn't bring the defaults back.
		if (saved == null) {
			for (int i = 0; i < DEFAULT_CODES.length; i++) {
				CodeEntity code = new CodeEntity();
				code.setM_code_type(DEFAULT_TYPES[i]);
				code.setCode(DEFAULT_CODES[i]);
				codes.add(code);
			}
			return codes;
		}
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				CodeEntity code = new CodeEntity();
				code.setM_code_type((short) array.getJSONObject(i).getInt("m_code_type"));
				code.setCode(array.getJSONObject(i).getString("code"));
				codes.add(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return codes;
	}

	/** 加入自选；已有 9 个时不加，返回 false */
	public static boolean addIndexCode(CodeEntity codeEntity, Context context) {
		List<CodeEntity> codes = getDefaultCode(context);
		// A duplicate, matched on both type and code, counts as success and writes nothing.
		if (indexOf(codes, codeEntity) >= 0) {
			return true;
		}
		if (codes.size() >= MAX_INDEX_CODE) {
			return false;
		}
		// When nothing has been saved yet, codes already holds the defaults, so the first add
		// stores them together with the new one, e.g. 4 + 1 = 5 entries.
		codes.add(codeEntity);
		saveIndexCode(codes, context);
		return true;
	}

	/** 从自选中删除 */
	public static void deleteIndexCode(CodeEntity codeEntity, Context context) {
		List<CodeEntity> codes = getDefaultCode(context);
		int i = indexOf(codes, codeEntity);
		// A code that isn't present writes nothing, so the defaults stay unsaved until a real
		// change.
		if (i >= 0) {
			codes.remove(i);
			saveIndexCode(codes, context);
		}
	}

	private static int indexOf(List<CodeEntity> codes, CodeEntity codeEntity) {
		for (int i = 0; i < codes.size(); i++) {
			if (codes.get(i).getM_code_type() == codeEntity.getM_code_type()
					&& codes.get(i).getCode().equals(codeEntity.getCode())) {
				return i;
			}
		}
		return -1;
	}

	private static void saveIndexCode(List<CodeEntity> codes, Context context) {
		JSONArray array = new JSONArray();
		try {
			for (CodeEntity code : codes) {
				// The field names match what getDefaultCode reads back.
				array.put(new JSONObject().put("m_code_type", code.getM_code_type()).put("code", code.getCode()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the next getDefaultCode sees the change.
		context.getSharedPreferences(INDEX_CODE_SHARED, Context.MODE_PRIVATE).edit()
				.putString("codes", array.toString()).commit();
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
			// The name starts as "" and is replaced only by a matching table entry; if several
			// entries match, the last one wins.
			real.setName("");
			try {
				JSONObject table = new JSONObject(M_codeTypeUtils.getM_codeTypeInfo(context,
						M_codeTypeUtils.codeTypeShortToString(code.getM_code_type())));
				// priceunit is stored as the text of its int, e.g. 100 becomes "100".
				real.setPriceunit(table.getInt("priceunit") + "");
				real.setOpen_close_time(table.getString("open_close_time"));
				JSONArray entries = table.getJSONArray("codes");
				for (int i = 0; i < entries.length(); i++) {
					if (code.getCode().equals(entries.getJSONObject(i).getString("code"))) {
						real.setName(entries.getJSONObject(i).getString("name"));
					}
				}
			} catch (JSONException e) {
				// Any JSON failure, including one after priceunit was set, leaves priceunit as
				// "1", so savaMyRealtime later passes prices through unscaled.
				real.setPriceunit("1");
			}
			list.add(real);
		}
		return list;
	}

	/** 实时行情或推送（513/2561）中的各条，以 "代码类型:代码" 为键，价格为原始值 */
	public static Map<String, MyRealTime2> getMyRealtimeMap(String json) {
		return MoreUtils.getMoreRealtime(json);
	}

	/** 把行情存入各条目：最新价按精度换算，昨收保持原始值（显示时再换算） */
	public static List<MyRealTime2> savaMyRealtime(List<MyRealTime2> list, Map<String, MyRealTime2> map) {
		for (MyRealTime2 real : list) {
			// The short code type is written in decimal, the same way MoreUtils.getMoreRealtime
			// builds its keys, which is what lets the lookup match.
			MyRealTime2 raw = map.get(real.getM_codeType() + ":" + real.getCode());
			if (raw != null) {
				// Only the newest price is scaled here; rows without a quote keep their previous
				// values, and the list is changed in place and returned as it is.
				real.setM_lNewPrice(raw.getM_lNewPrice() / Double.parseDouble(real.getPriceunit()));
				real.setM_lPreClose1(raw.getM_lPreClose1());
			}
		}
		return list;
	}
}
