/*
 * Row model for the market list. It holds identity (code, name, type), watchlist membership as 0
 * or 1, and latest and previous-close prices already converted to real values. Both prices stay at
 * 0 until a quote arrives.
 */
package com.norrono.zhongjinwang.entitiy.market;

/**
 * 行情列表的一行：品种、最新价与昨收（已按精度换算），以及是否在自选中
 */
public class MoreTypeEntity {
	private String code;
	private String name;
	private short m_code_type;
	/**
	 * Stored as an int, where only 0 and 1 have meaning.
	 */
	private int isAdd;// 0 不在自选中，1 在自选中
	private double m_lNewPrice;// 最新价，未收到行情时为 0
	private double preclose;// 昨收，未收到行情时为 0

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

	public short getM_code_type() {
		return m_code_type;
	}

	public void setM_code_type(short m_code_type) {
		this.m_code_type = m_code_type;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	public double getM_lNewPrice() {
		return m_lNewPrice;
	}

	public void setM_lNewPrice(double m_lNewPrice) {
		this.m_lNewPrice = m_lNewPrice;
	}

	public double getPreclose() {
		return preclose;
	}

	public void setPreclose(double preclose) {
		this.preclose = preclose;
	}
}
