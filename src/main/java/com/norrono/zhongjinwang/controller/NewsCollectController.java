package com.norrono.zhongjinwang.controller;

import android.content.Context;

import com.norrono.zhongjinwang.dao.DBDao;

/**
 * 新闻收藏（本地数据库表 News）
 */
public class NewsCollectController {
	// 该新闻是否已收藏
	public static boolean findNewsCollect(Context context, String Art_Code) {
		return new DBDao(context).findNews(Art_Code);
	}
}
