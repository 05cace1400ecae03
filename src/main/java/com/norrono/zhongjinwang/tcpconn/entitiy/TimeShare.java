/*
 * Plain mutable holder whose doubles stay 0 until set; the price is already scaled, unlike the raw
 * long in TimeShareTrendaPackage.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * 分时图的一个点：价格（已按品种精度换算）和成交量
 */
public class TimeShare {
	private double m_lNewPrice;
	private double m_lTotal;

	public double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public double getM_lTotal() {
		return m_lTotal;
	}

	public void setM_lTotal(double m_lTotal) {
		this.m_lTotal = m_lTotal;
	}
}
