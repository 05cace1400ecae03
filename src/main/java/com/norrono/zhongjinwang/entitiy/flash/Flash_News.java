/*
 * Body of one article as returned by the text service, shared by the flash and news screens.
 * fastjson fills it through JSONField-annotated accessors, one per server key. Every value, counts
 * and times included, stays a string.
 */
package com.norrono.zhongjinwang.entitiy.flash;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 一篇文章的正文（快讯与资讯共用）
 */
public class Flash_News {
	private String Art_Code;// 文章编号，空表示没有这篇文章
	private String Art_Title;// 标题
	private String Art_Content;// 正文 html
	private String Art_Media_Name;// 来源
	private String Art_VisitCount;// 阅读量
	/**
	 * The value is in seconds, so multiply by 1000 before building a java.util.Date.
	 */
	private String Art_ShowTime;// 发布时间，Unix 秒数
	/**
	 * Split on commas to get the separate URLs, so "a,b" gives two.
	 */
	private String Art_Image;// 图片地址，多张时以逗号分隔
	private String Art_OriginalTitle;// 正文顶部的图片地址
	private String Art_Docu_Reader;// 摘要
	private String ShareUrl;// 分享链接，带查询参数

	/**
	 * Setters assign the fields directly because the parameter names differ in case from the field
	 * names.
	 */
	@JSONField(name = "Art_Code")
	public String getArt_Code() {
		return Art_Code;
	}

	@JSONField(name = "Art_Code")
	public void setArt_Code(String art_Code) {
		Art_Code = art_Code;
	}

	@JSONField(name = "Art_Title")
	public String getArt_Title() {
		return Art_Title;
	}

	@JSONField(name = "Art_Title")
	public void setArt_Title(String art_Title) {
		Art_Title = art_Title;
	}

	@JSONField(name = "Art_Content")
	public String getArt_Content() {
		return Art_Content;
	}

	@JSONField(name = "Art_Content")
	public void setArt_Content(String art_Content) {
		Art_Content = art_Content;
	}

	@JSONField(name = "Art_Media_Name")
	public String getArt_Media_Name() {
		return Art_Media_Name;
	}

	@JSONField(name = "Art_Media_Name")
	public void setArt_Media_Name(String art_Media_Name) {
		Art_Media_Name = art_Media_Name;
	}

	@JSONField(name = "Art_VisitCount")
	public String getArt_VisitCount() {
		return Art_VisitCount;
	}

	@JSONField(name = "Art_VisitCount")
	public void setArt_VisitCount(String art_VisitCount) {
		Art_VisitCount = art_VisitCount;
	}

	@JSONField(name = "Art_ShowTime")
	public String getArt_ShowTime() {
		return Art_ShowTime;
	}

	@JSONField(name = "Art_ShowTime")
	public void setArt_ShowTime(String art_ShowTime) {
		Art_ShowTime = art_ShowTime;
	}

	@JSONField(name = "Art_Image")
	public String getArt_Image() {
		return Art_Image;
	}

	@JSONField(name = "Art_Image")
	public void setArt_Image(String art_Image) {
		Art_Image = art_Image;
	}

	@JSONField(name = "Art_OriginalTitle")
	public String getArt_OriginalTitle() {
		return Art_OriginalTitle;
	}

	@JSONField(name = "Art_OriginalTitle")
	public void setArt_OriginalTitle(String art_OriginalTitle) {
		Art_OriginalTitle = art_OriginalTitle;
	}

	@JSONField(name = "Art_Docu_Reader")
	public String getArt_Docu_Reader() {
		return Art_Docu_Reader;
	}

	@JSONField(name = "Art_Docu_Reader")
	public void setArt_Docu_Reader(String art_Docu_Reader) {
		Art_Docu_Reader = art_Docu_Reader;
	}

	@JSONField(name = "ShareUrl")
	public String getShareUrl() {
		return ShareUrl;
	}

	@JSONField(name = "ShareUrl")
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
}
