/*
 * Shows saved articles with the same rows, layout and behavior as the news list adapter, and adds
 * nothing of its own.
 */
package com.norrono.zhongjinwang.adapter.about;

import android.content.Context;

import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.List;

/**
 * 收藏列表：与资讯列表相同的行
 */
public class NewsCollectAdapter extends NewsAdapter {

	public NewsCollectAdapter(Context context, List<News_List> news_Lists) {
		super(context, news_Lists);
	}
}
