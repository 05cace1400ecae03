/*
 * Forwards calls to the local favourites store. Each call opens a new DBDao on the given context
 * and returns the DAO's result unchanged, covering check, paged read, add, remove-one and
 * remove-all.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;

import com.norrono.zhongjinwang.dao.DBDao;
import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.List;

/**
 * 新闻收藏（本地数据库表 News）
 */
public class NewsCollectController {
	// 该新闻是否已收藏
	public static boolean findNewsCollect(Context context, String Art_Code) {
		return new DBDao(context).findNews(Art_Code);
	}

	// 分页获取收藏，最新收藏的在前：跳过 startPage 条后取 pageSize 条
	public static List<News_List> findFenYeNewsCollect(Context context, String startPage, String pageSize) {
		// Offsets are strings. For example, "20" and "10" read the third page of ten.
		return new DBDao(context).getNews_Lists(startPage, pageSize);
	}

	// 删除全部收藏
	public static boolean deletaAllNewsCollect(Context context) {
		return new DBDao(context).deleteAll();
	}

	// 收藏该新闻
	public static boolean addNewsCollect(Context context, News_List news_List) {
		return new DBDao(context).addNews(news_List);
	}

	// 取消收藏该新闻
	public static boolean deleteNewsCollect(Context context, String Art_Code) {
		return new DBDao(context).deleteNews(Art_Code);
	}
}
