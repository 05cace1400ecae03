package com.norrono.zhongjinwang.controller;

import android.os.Handler;

import com.norrono.zhongjinwang.util.HttpGetThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FlashController {
	// 获取一篇文章的正文（快讯与资讯共用），code 为文章编号
	public static void getFlashNewText(String code, Handler handler, int what) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Art_Code", code));
		new HttpGetThread(params, handler, what, "http://newsapi.example/NewTextHandler.ashx").start();
	}
}
