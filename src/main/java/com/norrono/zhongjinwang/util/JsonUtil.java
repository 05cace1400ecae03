/*
 * Wraps fastjson parsing of server responses, catching every exception and returning null, so
 * callers must treat null as unusable content, which is not the same as an empty list.
 */
package com.norrono.zhongjinwang.util;

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.entitiy.about.Version;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.List;

/**
 * 服务器返回的 Json 解析
 */
public class JsonUtil {
	// 文章正文，内容不是一篇文章时为 null
	public static Flash_News getFlasNews(String json) {
		try {
			return JSON.parseObject(json, Flash_News.class);
		} catch (Exception e) {
			return null;
		}
	}

	// 资讯列表，内容不是列表时为 null，没有数据时为空列表
	public static List<News_List> getNewsList(String json) {
		return getList(json, News_List.class);
	}

	// 快讯列表，内容不是列表时为 null，没有数据时为空列表
	public static List<FlashList> getFlashList(String json) {
		return getList(json, FlashList.class);
	}

	/**
	 * Shared by the three list parsers; any exception in parseArray, including an element that
	 * doesn't fit the type, gives null.
	 */
	private static <T> List<T> getList(String json, Class<T> type) {
		try {
			return JSON.parseArray(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	// 财经日历某一天的事件，内容不是列表时为 null，没有数据时为空列表
	public static List<Calendar> getCalendarList(String json) {
		return getList(json, Calendar.class);
	}

	// 最新版本信息，内容不是版本信息时为 null
	public static Version getVersion(String json) {
		try {
			return JSON.parseObject(json, Version.class);
		} catch (Exception e) {
			return null;
		}
	}
}
