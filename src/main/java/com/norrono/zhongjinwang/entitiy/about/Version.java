/*
 * Carries the server's latest-version details as a Parcelable so they can travel in an Intent. The
 * parcel constructor and writeToParcel move the six fields in one fixed order: code, name, URL,
 * size, time, features.
 */
package com.norrono.zhongjinwang.entitiy.about;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器上的最新版本，随意图传给版本更新页面
 */
public class Version implements Parcelable {
	private int version_code;// 版本号
	private String version_name;// 版本名称
	private String apk_url;// 安装包地址
	private String apk_size;// 安装包大小
	private String apk_time;// 发布时间
	private String version_features;// 更新内容

	public Version() {
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getApk_size() {
		return apk_size;
	}

	public void setApk_size(String apk_size) {
		this.apk_size = apk_size;
	}

	public String getApk_time() {
		return apk_time;
	}

	public void setApk_time(String apk_time) {
		this.apk_time = apk_time;
	}

	public String getVersion_features() {
		return version_features;
	}

	public void setVersion_features(String version_features) {
		this.version_features = version_features;
	}

	/**
	 * Reads must follow exactly the order that writeToParcel writes. If two string fields were
	 * swapped, their values would mix without any error.
	 */
	protected Version(Parcel in) {
		version_code = in.readInt();
		version_name = in.readString();
		apk_url = in.readString();
		apk_size = in.readString();
		apk_time = in.readString();
		version_features = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version_code);
		dest.writeString(version_name);
		dest.writeString(apk_url);
		dest.writeString(apk_size);
		dest.writeString(apk_time);
		dest.writeString(version_features);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * CREATOR is the static field Android uses to rebuild instances from a parcel.
	 */
	public static final Creator<Version> CREATOR = new Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel in) {
			return new Version(in);
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};
}
