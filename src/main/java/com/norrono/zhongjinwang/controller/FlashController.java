package com.norrono.zhongjinwang.controller;

import android.os.Handler;

import com.norrono.zhongjinwang.util.HttpGetThread;
import com.norrono.zhongjinwang.util.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FlashController {
	// 获取快讯列表：早于 time 的最多 count 条，category 为空时获取全部类别
	public static void getList(String time, int count, String category, Handler handler, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("category", category));
		new HttpPostThread(params, handler, what, "http://newsapi.example/FlashListHandler.ashx").start();
	}

	// 获取一篇文章的正文（快讯与资讯共用），code 为文章编号
	public static void getFlashNewText(String code, Handler handler, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Art_Code", code));
		new HttpGetThread(params, handler, what, "http://newsapi.example/NewTextHandler.ashx").start();
	}
}
