/*
 * One entry of the flash feed as fastjson reads it. The News_ fields describe a text item and the
 * Finance_ fields describe an economic data release. Both groups share ID and UpdateTime. Every
 * field is a string, and JSONField on each accessor fixes the exact server key.
 */
package com.norrono.zhongjinwang.entitiy.flash;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 快讯列表中的一条：Type 为 "0" 是快讯，其他是经济数据
 */
public class FlashList {
	/**
	 * FlashController keys its day-start map and read markers by this value, so duplicates within
	 * one list collide.
	 */
	private String ID;
	private String Type;
	private String News_Content;
	private String News_ReferUrl;
	private String News_Important;
	/**
	 * FlashController takes the first ten characters as the day, so a yyyy-MM-dd prefix is needed
	 * for grouping.
	 */
	private String UpdateTime;
	private String Finance_Name;
	private String Finance_Before;
	private String Finance_Prediction;
	private String Finance_Result;
	private String Finance_Effect;
	private String Finance_Rank;

	/**
	 * The annotation sits on both getter and setter so parsing and serializing agree on the key.
	 */
	@JSONField(name = "ID")
	public String getID() {
		return ID;
	}

	@JSONField(name = "ID")
	public void setID(String iD) {
		this.ID = iD;
	}

	@JSONField(name = "Type")
	public String getType() {
		return Type;
	}

	@JSONField(name = "Type")
	public void setType(String type) {
		this.Type = type;
	}

	@JSONField(name = "News_Content")
	public String getNews_Content() {
		return News_Content;
	}

	@JSONField(name = "News_Content")
	public void setNews_Content(String news_Content) {
		this.News_Content = news_Content;
	}

	@JSONField(name = "News_ReferUrl")
	public String getNews_ReferUrl() {
		return News_ReferUrl;
	}

	@JSONField(name = "News_ReferUrl")
	public void setNews_ReferUrl(String news_ReferUrl) {
		this.News_ReferUrl = news_ReferUrl;
	}

	@JSONField(name = "News_Important")
	public String getNews_Important() {
		return News_Important;
	}

	@JSONField(name = "News_Important")
	public void setNews_Important(String news_Important) {
		this.News_Important = news_Important;
	}

	@JSONField(name = "UpdateTime")
	public String getUpdateTime() {
		return UpdateTime;
	}

	@JSONField(name = "UpdateTime")
	public void setUpdateTime(String updateTime) {
		this.UpdateTime = updateTime;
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

	@JSONField(name = "Finance_Effect")
	public String getFinance_Effect() {
		return Finance_Effect;
	}

	@JSONField(name = "Finance_Effect")
	public void setFinance_Effect(String finance_Effect) {
		this.Finance_Effect = finance_Effect;
	}

	@JSONField(name = "Finance_Rank")
	public String getFinance_Rank() {
		return Finance_Rank;
	}

	@JSONField(name = "Finance_Rank")
	public void setFinance_Rank(String finance_Rank) {
		this.Finance_Rank = finance_Rank;
	}
}
