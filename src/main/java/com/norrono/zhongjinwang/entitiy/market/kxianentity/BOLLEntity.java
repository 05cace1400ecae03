package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.List;

/**
 * 布林线的一条（UP、MID 或 DOWN）：标题、颜色和各K线处的值（与K线同序，0 为最新）
 */
public class BOLLEntity {
	private String title;
	private int lineColor;
	private List<Float> lineData;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public List<Float> getBollLineData() {
		return lineData;
	}

	public void setLineData(List<Float> lineData) {
		this.lineData = lineData;
	}
}
