/*
 * Builds the home ticker's default list of six quote entries, pairing each code with the code type
 * at the same index; each call returns a new list of new CodeEntity objects.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;

import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页（快讯）行情条的方法
 */
public class MyMarketUtils {
	/** 行情条默认的六个品种（两页，每页三个）：代码类型和代码 */
	private static final short[] SIX_TYPES = { (short) 0x8100, (short) 0x8100, (short) 0x8100,
			0x5b00, 0x5b00, 0x5a03 };
	private static final String[] SIX_CODES = { "XAU", "XAG", "USDX", "AUTD", "AGTD", "OIL" };

	/** 行情条的六个品种 */
	public static List<CodeEntity> getSixDefaultCode(Context context) {
		List<CodeEntity> codes = new ArrayList<CodeEntity>();
		// The loop runs over SIX_CODES, so SIX_TYPES must stay at least as long and in the same
		// order.
		for (int i = 0; i < SIX_CODES.length; i++) {
			CodeEntity code = new CodeEntity();
			code.setCode(SIX_CODES[i]);
			code.setM_code_type(SIX_TYPES[i]);
			codes.add(code);
		}
		return codes;
	}
}
