/*
 * Carries one news list item, filled either by fastjson from JSON or from a Parcel, and passed
 * between screens as a Parcelable. The six text fields are written to and read from the Parcel in
 * one fixed order, so writeToParcel and createFromParcel must change together.
 */
package com.norrono.zhongjinwang.entitiy.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 资讯列表中的一条新闻，随意图传给新闻正文页面
 */
public class News_List implements Parcelable {
	private String Art_Code;// 文章编号
	private String Art_Title;// 标题
	private String Art_Image;// 图片：空、一个地址或以 | 分隔的三个地址
	private String Art_ShowTime;// 发布时间 yyyy-MM-dd HH:mm:ss
	private String Art_Media_Name;// 来源
	private String Art_VisitCount;// 阅读量

	/**
	 * No-argument constructor used by createFromParcel and by fastjson to build an empty object
	 * before its fields are filled.
	 */
	public News_List() {
	}

	/**
	 * Each getter and setter carries the same JSONField name, so reading and writing JSON both use
	 * the exact capitalized key rather than a name derived from the method.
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

	@JSONField(name = "Art_Image")
	public String getArt_Image() {
		return Art_Image;
	}

	@JSONField(name = "Art_Image")
	public void setArt_Image(String art_Image) {
		Art_Image = art_Image;
	}

	@JSONField(name = "Art_ShowTime")
	public String getArt_ShowTime() {
		return Art_ShowTime;
	}

	@JSONField(name = "Art_ShowTime")
	public void setArt_ShowTime(String art_ShowTime) {
		Art_ShowTime = art_ShowTime;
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

	/**
	 * 0 because the Parcel holds only strings, no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Art_Code);
		dest.writeString(Art_Title);
		dest.writeString(Art_Image);
		dest.writeString(Art_ShowTime);
		dest.writeString(Art_Media_Name);
		dest.writeString(Art_VisitCount);
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild the object; it reads the fields
	 * straight into a new instance in the order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<News_List> CREATOR = new Parcelable.Creator<News_List>() {
		@Override
		public News_List createFromParcel(Parcel source) {
			News_List news = new News_List();
			news.Art_Code = source.readString();
			news.Art_Title = source.readString();
			news.Art_Image = source.readString();
			news.Art_ShowTime = source.readString();
			news.Art_Media_Name = source.readString();
			news.Art_VisitCount = source.readString();
			return news;
		}

		@Override
		public News_List[] newArray(int size) {
			return new News_List[size];
		}
	};
}
