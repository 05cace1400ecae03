/*
 * Holds one calendar event as fastjson maps it, with each accessor carrying a JSONField name that
 * matches the server key. Every value, including rank, is a string. The adapter shows missing
 * previous, forecast and result values as "--" and parses rank as an integer.
 */
package com.norrono.zhongjinwang.entitiy.calendar;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 财经日历中的一条事件
 */
public class Calendar {
	private String Finance_Time;// 公布时间 HH:mm
	private String Finance_Country;// 国家或地区
	private String Finance_Name;// 事件名称
	private String Finance_Before;// 前值
	private String Finance_Prediction;// 预期值
	private String Finance_Result;// 公布值，未公布时为空
	/**
	 * Stored as text, but the adapter parses it with Integer.parseInt, so it must hold digits
	 * only.
	 */
	private String Finance_Rank;// 重要性 1-3
	private String FinanceUrl;// 详情页地址

	/**
	 * Both getter and setter carry the same key, so reading and writing JSON use the identical
	 * name.
	 */
	@JSONField(name = "Finance_Time")
	public String getFinance_Time() {
		return Finance_Time;
	}

	@JSONField(name = "Finance_Time")
	public void setFinance_Time(String finance_Time) {
		this.Finance_Time = finance_Time;
	}

	@JSONField(name = "Finance_Country")
	public String getFinance_Country() {
		return Finance_Country;
	}

	@JSONField(name = "Finance_Country")
	public void setFinance_Country(String finance_Country) {
		this.Finance_Country = finance_Country;
	}

	@JSONField(name = "Finance_Name")
	public String getFinance_Name() {
		return Finance_Name;
	}

	@JSONField(name = "Finance_Name")
	public void setFinance_Name(String finance_Name) {
		this.Finance_Name = finance_Name;
	}

	@JSONField(name = "Finance_Before")
	public String getFinance_Before() {
		return Finance_Before;
	}

	@JSONField(name = "Finance_Before")
	public void setFinance_Before(String finance_Before) {
		this.Finance_Before = finance_Before;
	}

	@JSONField(name = "Finance_Prediction")
	public String getFinance_Prediction() {
		return Finance_Prediction;
	}

	@JSONField(name = "Finance_Prediction")
	public void setFinance_Prediction(String finance_Prediction) {
		this.Finance_Prediction = finance_Prediction;
	}

	@JSONField(name = "Finance_Result")
	public String getFinance_Result() {
		return Finance_Result;
	}

	@JSONField(name = "Finance_Result")
	public void setFinance_Result(String finance_Result) {
		this.Finance_Result = finance_Result;
	}

	@JSONField(name = "Finance_Rank")
	public String getFinance_Rank() {
		return Finance_Rank;
	}

	@JSONField(name = "Finance_Rank")
	public void setFinance_Rank(String finance_Rank) {
		this.Finance_Rank = finance_Rank;
	}

	@JSONField(name = "FinanceUrl")
	public String getFinanceUrl() {
		return FinanceUrl;
	}

	@JSONField(name = "FinanceUrl")
	public void setFinanceUrl(String financeUrl) {
		this.FinanceUrl = financeUrl;
	}
}
