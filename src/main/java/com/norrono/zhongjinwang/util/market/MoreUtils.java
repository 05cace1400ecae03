/*
 * Builds and updates the rows of the market list. Codes come from the saved code table for one
 * type and become MoreTypeEntity rows, which are then marked or filtered against the favorites
 * before they get prices. getMoreRealtime parses raw quotes into a "type:code" map,
 * setNewPricesToMoreEntity scales them by the type's price unit and stores them in the
 * "more_prices" preferences, and fillSavedPrices later puts those stored prices on rows that have
 * no quote yet. Most of these methods change the passed rows in place and return the same list.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrono.zhongjinwang.entitiy.market.MoreTypeEntity;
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
 * 行情列表的方法
 */
public class MoreUtils {

	/** 该代码类型的价格精度（原始价格 = 价格 × 精度），取自已保存的码表；没有码表时为 1 */
	public static double getPriceunit(Context context, short codeType) {
		try {
			// A table that doesn't parse or has no priceunit gives 1, so prices stay unscaled.
			return new JSONObject(M_codeTypeUtils.getM_codeTypeInfo(context,
					M_codeTypeUtils.codeTypeShortToString(codeType))).getDouble("priceunit");
		} catch (JSONException e) {
			return 1;
		}
	}

	/** 最近收到的价格（最新价,昨收，已换算），以 "代码类型:代码" 为键 */
	private static final String PRICE_SHARED = "more_prices";

	/** 已保存的码表（如 "5b00"）中的全部品种；没有码表时为空列表 */
	public static List<CodeEntity> getCodeEntity(String m_code_type, Context context) {
		List<CodeEntity> codeEntities = new ArrayList<CodeEntity>();
		// m_code_type must be hex text or parseInt throws; values above 0x7fff turn negative on
		// the cast, e.g. "8100" gives -32512, the same short as (short) 0x8100.
		short type = (short) Integer.parseInt(m_code_type, 16);
		try {
			JSONArray codes = new JSONObject(M_codeTypeUtils.getM_codeTypeInfo(context, m_code_type)).getJSONArray("codes");
			for (int i = 0; i < codes.length(); i++) {
				CodeEntity codeEntity = new CodeEntity();
				codeEntity.setM_code_type(type);
				codeEntity.setCode(codes.getJSONObject(i).getString("code"));
				codeEntity.setName(codes.getJSONObject(i).getString("name"));
				codeEntities.add(codeEntity);
			}
		} catch (JSONException e) {
			// Entries read before a malformed one are kept, and a table that doesn't parse gives
			// an empty list.
			e.printStackTrace();
		}
		return codeEntities;
	}

	/** 品种转为列表行，加在 moreTypeEntities 之后 */
	public static List<MoreTypeEntity> setCodEntityToMoreTypeEntity(List<CodeEntity> codeEntities,
			List<MoreTypeEntity> moreTypeEntities) {
		// Rows are appended to the given list, which is returned, so repeated calls on the same
		// list add more rows.
		for (CodeEntity codeEntity : codeEntities) {
			MoreTypeEntity moreTypeEntity = new MoreTypeEntity();
			moreTypeEntity.setCode(codeEntity.getCode());
			moreTypeEntity.setName(codeEntity.getName());
			moreTypeEntity.setM_code_type(codeEntity.getM_code_type());
			moreTypeEntities.add(moreTypeEntity);
		}
		return moreTypeEntities;
	}

	/** 标出在自选中的行（isAdd 为 1） */
	public static List<MoreTypeEntity> setCodeEntityToMoreTypeEntitys(List<MoreTypeEntity> moreTypeEntities,
			List<CodeEntity> codes) {
		for (MoreTypeEntity moreTypeEntity : moreTypeEntities) {
			// Every row gets isAdd set to 1 or 0, so stale marks from an earlier pass are cleared.
			moreTypeEntity.setIsAdd(find(codes, moreTypeEntity) ? 1 : 0);
		}
		return moreTypeEntities;
	}

	/** 只留在自选中的行，按自选的顺序，isAdd 为 1 */
	public static List<MoreTypeEntity> addCodeEntityToMoreTypeEntitys(List<MoreTypeEntity> moreTypeEntities,
			List<CodeEntity> codes) {
		List<MoreTypeEntity> added = new ArrayList<MoreTypeEntity>();
		// Looping over the favorites on the outside gives the result the favorites' order; rows
		// left out keep their old isAdd, and a row is added once for each favorite it matches.
		for (CodeEntity code : codes) {
			for (MoreTypeEntity moreTypeEntity : moreTypeEntities) {
				if (moreTypeEntity.getM_code_type() == code.getM_code_type() && moreTypeEntity.getCode().equals(code.getCode())) {
					moreTypeEntity.setIsAdd(1);
					added.add(moreTypeEntity);
				}
			}
		}
		return added;
	}

	private static boolean find(List<CodeEntity> codes, MoreTypeEntity moreTypeEntity) {
		for (CodeEntity code : codes) {
			if (moreTypeEntity.getM_code_type() == code.getM_code_type() && moreTypeEntity.getCode().equals(code.getCode())) {
				return true;
			}
		}
		return false;
	}

	/** 还没有行情的行先填上最近收到的最新价和昨收 */
	public static List<MoreTypeEntity> fillSavedPrices(Context context, List<MoreTypeEntity> moreTypeEntities) {
		SharedPreferences prices = context.getSharedPreferences(PRICE_SHARED, Context.MODE_PRIVATE);
		for (MoreTypeEntity moreTypeEntity : moreTypeEntities) {
			String price = prices.getString(moreTypeEntity.getM_code_type() + ":" + moreTypeEntity.getCode(), null);
			// A row counts as unquoted while its newest price is 0; rows that already have a price
			// keep it.
			if (price != null && moreTypeEntity.getM_lNewPrice() == 0) {
				// The stored text is "newPrice,preclose", as written by setNewPricesToMoreEntity.
				String[] values = price.split(",");
				moreTypeEntity.setM_lNewPrice(Double.parseDouble(values[0]));
				moreTypeEntity.setPreclose(Double.parseDouble(values[1]));
			}
		}
		return moreTypeEntities;
	}

	/** 实时行情或推送（513/2561 的 "data"），以 "代码类型:代码" 为键，价格为原始值 */
	public static Map<String, MyRealTime2> getMoreRealtime(String json) {
		Map<String, MyRealTime2> realtimes = new HashMap<String, MyRealTime2>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject quote = data.getJSONObject(i);
				MyRealTime2 raw = new MyRealTime2();
				raw.setCode(quote.getString("m_cCode"));
				raw.setM_codeType((short) quote.getInt("m_cCodeType"));
				raw.setM_lPreClose1(quote.getDouble("m_lPreClose1"));
				raw.setM_lNewPrice(quote.getDouble("m_lNewPrice"));
				// The key uses the decimal form of the short type, matching the keys built for
				// rows; a later entry with the same key replaces an earlier one.
				realtimes.put(raw.getM_codeType() + ":" + raw.getCode(), raw);
			}
		} catch (JSONException e) {
			// On a parse error the entries read so far are returned, and a body without "data"
			// gives an empty map.
			e.printStackTrace();
		}
		return realtimes;
	}

	/** 把行情按精度换算后写入对应的行（原对象上修改），并记下供 fillSavedPrices 使用 */
	public static List<MoreTypeEntity> setNewPricesToMoreEntity(Context context, Map<String, MyRealTime2> realtimes,
			List<MoreTypeEntity> moreTypeEntities) {
		SharedPreferences.Editor prices = context.getSharedPreferences(PRICE_SHARED, Context.MODE_PRIVATE).edit();
		for (MoreTypeEntity moreTypeEntity : moreTypeEntities) {
			String key = moreTypeEntity.getM_code_type() + ":" + moreTypeEntity.getCode();
			MyRealTime2 raw = realtimes.get(key);
			if (raw != null) {
				// The code table is parsed again for every row that has a quote.
				double priceunit = getPriceunit(context, moreTypeEntity.getM_code_type());
				moreTypeEntity.setM_lNewPrice(raw.getM_lNewPrice() / priceunit);
				moreTypeEntity.setPreclose(raw.getM_lPreClose1() / priceunit);
				// Only rows with a quote are written, so stored prices for the other rows stay as
				// they were.
				prices.putString(key, moreTypeEntity.getM_lNewPrice() + "," + moreTypeEntity.getPreclose());
			}
		}
		// apply writes to disk in the background, but the in-memory preferences already hold the
		// new values for the next fillSavedPrices.
		prices.apply();
		return moreTypeEntities;
	}
}
