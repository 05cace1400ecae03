/*
 * Snapshot of one instrument's live quote: open, high, low, bid, ask, volume and session timing.
 * The latest price is a boxed Double so null can mean no quote yet, while the other prices default
 * to 0. priceunit is the scale. Dividing a raw price by it gives the real price, so raw 123456
 * with unit "100" is 1234.56.
 */
package com.norrono.zhongjinwang.entitiy.market;

/**
 * 一个品种的实时行情；价格为原始值（价格 × 精度）或已换算的值，视来源而定
 */
public class MyRealTime2 {
	private String code;
	private String name;
	private short m_codeType;
	private double m_lPreClose1;// 昨收
	private double m_lOpen;// 今开
	private double m_lMaxPrice;// 最高
	private double m_lMinPrice;// 最低
	/**
	 * Check for null before unboxing, because assigning a null value to a double throws
	 * NullPointerException.
	 */
	private Double m_lNewPrice;// 最新价，收到行情前为 null
	private double m_lBuyPrice;// 买价
	private double m_lSellPrice;// 卖价
	private double m_lTotal;// 成交量
	private String m_nSecond;// 自开盘起的秒数
	/**
	 * Kept as text, so callers parse it before dividing. For example, "1000" turns raw 1500 into
	 * 1.5.
	 */
	private String priceunit;// 精度（整数）
	/**
	 * The close can be earlier than the open, as in the example, which means the session runs past
	 * midnight.
	 */
	private String open_close_time;// 开收盘时间，如 "06:00-04:00"

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getM_codeType() {
		return m_codeType;
	}

	public void setM_codeType(short m_codeType) {
		this.m_codeType = m_codeType;
	}

	public double getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}

	public double getM_lOpen() {
		return m_lOpen;
	}

	public void setM_lOpen(double m_lOpen) {
		this.m_lOpen = m_lOpen;
	}

	public double getM_lMaxPrice() {
		return m_lMaxPrice;
	}

	public void setM_lMaxPrice(double m_lMaxPrice) {
		this.m_lMaxPrice = m_lMaxPrice;
	}

	public double getM_lMinPrice() {
		return m_lMinPrice;
	}

	public void setM_lMinPrice(double m_lMinPrice) {
		this.m_lMinPrice = m_lMinPrice;
	}

	public Double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(Double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public double getM_lBuyPrice() {
		return m_lBuyPrice;
	}

	public void setM_lBuyPrice(double m_lBuyPrice) {
		this.m_lBuyPrice = m_lBuyPrice;
	}

	public double getM_lSellPrice() {
		return m_lSellPrice;
	}

	public void setM_lSellPrice(double m_lSellPrice) {
		this.m_lSellPrice = m_lSellPrice;
	}

	public double getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(double m_lTotal) {
		this.m_lTotal = m_lTotal;
	}

	public String getM_nSecond() {
		return m_nSecond;
	}

	public void setM_nSecond(String m_nSecond) {
		this.m_nSecond = m_nSecond;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getPriceunit() {
		return priceunit;
	}

	public String getOpen_close_time() {
		return open_close_time;
	}

	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}
}
