/*
 * Adds only getBollLineData, which returns the very list held by getLineData.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.List;

/**
 * 布林线的一条（UP、MID 或 DOWN）：与均线相同的标题、颜色和各K线处的值
 */
public class BOLLEntity extends MALineEntity {

	public List<Float> getBollLineData() {
		return getLineData();
	}
}
