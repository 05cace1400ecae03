/*
 * Holds one bar's prices as text; the indicator classes parse them with Double.parseDouble, so
 * non-numeric text makes them throw.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

/**
 * 一根K线：开、收、高、低（已换算的价格文本）和时间
 */
public class KCharEntity {
	private String open;
	private String close;
	private String high;
	private String low;
	private String updatetime;

	public KCharEntity(String open, String close, String high, String low, String updatetime) {
		this.open = open;
		this.close = close;
		this.high = high;
		this.low = low;
		this.updatetime = updatetime;
	}

	public String getOpen() {
		return open;
	}

	public String getClose() {
		return close;
	}

	/**
	 * Close is the only field that can change after construction.
	 */
	public void setClose(String close) {
		this.close = close;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
