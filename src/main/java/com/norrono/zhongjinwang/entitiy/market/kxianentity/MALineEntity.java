/*
 * Plain holder filled through setters; lineData stays null and lineColor 0 until set, and the
 * color is kept as a plain int.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.List;

/**
 * 一条均线：标题、颜色和各K线处的值（与K线同序，0 为最新）
 */
public class MALineEntity {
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

	public List<Float> getLineData() {
		return lineData;
	}

	public void setLineData(List<Float> lineData) {
		this.lineData = lineData;
	}
}
