/*
 * Immutable holder built by EntityToJson.getTrendaPackages from one JSON bar; all five values are
 * raw longs as received.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * K线应答（1026）中的一根K线：日期（日、周、月为 yyyyMMdd，分钟线为 yyyyMMddHHmm）和原始价格
 */
public class TrendaPackage {
	/**
	 * The date is an encoded number, so callers must know the period to tell 8-digit day values
	 * from 12-digit minute values.
	 */
	private long m_lDate;
	private long m_lOpenPrice;
	private long m_lMaxPrice;
	private long m_lMinPrice;
	private long m_lClosePrice;

	public TrendaPackage(long m_lDate, long m_lOpenPrice, long m_lMaxPrice, long m_lMinPrice, long m_lClosePrice) {
		this.m_lDate = m_lDate;
		this.m_lOpenPrice = m_lOpenPrice;
		this.m_lMaxPrice = m_lMaxPrice;
		this.m_lMinPrice = m_lMinPrice;
		this.m_lClosePrice = m_lClosePrice;
	}

	public long getM_lDate() {
		return m_lDate;
	}

	public long getM_lOpenPrice() {
		return m_lOpenPrice;
	}

	public long getM_lMaxPrice() {
		return m_lMaxPrice;
	}

	public long getM_lMinPrice() {
		return m_lMinPrice;
	}

	public long getM_lClosePrice() {
		return m_lClosePrice;
	}
}
