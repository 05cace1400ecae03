/*
 * Immutable holder built by EntityToJson.getTimeShares from one JSON point; both values stay raw
 * longs for callers to scale.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * 分时应答（769）中的一分钟：原始价格（价格 × 精度）和成交量
 */
public class TimeShareTrendaPackage {
	private long m_lNewPrice;
	private long m_lTotal;

	public TimeShareTrendaPackage(long m_lNewPrice, long m_lTotal) {
		this.m_lNewPrice = m_lNewPrice;
		this.m_lTotal = m_lTotal;
	}

	public long getM_lNewPrice() {
		return m_lNewPrice;
	}

	public long getM_lTotal() {
		return m_lTotal;
	}
}
