/*
 * Filters parsed lists in place: flash items whose News_Content, or news items whose Art_Image,
 * equals the empty string are removed through the iterator, and the same list object is returned.
 * Null fields are kept because the check is "".equals(...).
 */
package com.norrono.zhongjinwang.view.main;

import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.Iterator;
import java.util.List;

public class MyListUtil {
	public static List<FlashList> iteratorFlash(List<FlashList> flashData){
		Iterator<FlashList> iteratorFlash = flashData.iterator();
		while (iteratorFlash.hasNext()) {
			FlashList bean = iteratorFlash.next();
	        if ("".equals(bean.getNews_Content())) {
	            iteratorFlash.remove();
	        }
		}
		return flashData;
	}
	
	public static List<News_List> iteratorNews(List<News_List> newsWorldData){
		Iterator<News_List> iteratorNews = newsWorldData.iterator();
		while (iteratorNews.hasNext()) {
			News_List bean = iteratorNews.next();
	        if ("".equals(bean.getArt_Image())) {
	            iteratorNews.remove();
	        }
		}
		return newsWorldData;
	}
}
