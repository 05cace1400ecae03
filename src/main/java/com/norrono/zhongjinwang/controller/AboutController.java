/*
 * Keeps app-wide switches in the About_Shared preference file: night mode, push, and a per-version
 * first-launch flag. Each switch has a getter and a committing setter. The class also reads the
 * installed package's version name and code, with fallbacks. It starts a background GET for the
 * server's latest version, and the reply goes to the caller's handler.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.norrono.zhongjinwang.util.HttpGetThread;

public class AboutController {
	// 配置文件中获取夜间模式，true:夜间模式 false:白天模式
	public static boolean getNightModle(Context context) {
		SharedPreferences shared = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		return shared.getBoolean("night_modle", false);
	}

	// 配置文件中设置夜间模式
	public static void setNightModle(Context context, boolean value) {
		SharedPreferences shared = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		// commit writes synchronously, so the calling thread waits until the value is stored.
		shared.edit().putBoolean("night_modle", value).commit();
	}

	// 配置文件中获取推送开关，true:开启推送
	public static boolean getPushIcon(Context context) {
		SharedPreferences shared = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		return shared.getBoolean("push_icon", true);
	}

	// 配置文件中设置推送开关
	public static void setPushIcon(Context context, boolean value) {
		SharedPreferences shared = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		shared.edit().putBoolean("push_icon", value).commit();
	}

	// 该版本是否第一次启动
	public static boolean getAppIsOneStart(Context context, String versionCode) {
		SharedPreferences shared = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		// The key embeds the version code, so each new version counts as a first launch again. For
		// example, "is_one_start_12" stays true until setAppIsOneStart is called with "12".
		return shared.getBoolean("is_one_start_" + versionCode, true);
	}

	// 记录该版本已经启动过
	public static void setAppIsOneStart(Context context, String versionCode) {
		SharedPreferences shared = context.getSharedPreferences(
				"About_Shared", Context.MODE_PRIVATE);
		shared.edit().putBoolean("is_one_start_" + versionCode, false).commit();
	}

	// 获取当前版本名称，未知时为""
	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	// 获取当前版本号，未知时为0
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Any lookup failure becomes null, so both version getters fall back to their defaults of ""
	 * and 0.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	// 获取服务器上的最新版本信息，结果以 what 发回 handler，msg.obj 为返回内容
	public static void getVersion(Handler handler, int what) {
		new HttpGetThread(null, handler, what, "http://203.0.113.39:1008/AppVersion/GetVersion").start();
	}
}
