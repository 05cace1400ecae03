/*
 * Binds news items to home-page rows showing title and source. The title size comes from the news
 * font setting, and both texts are colored by night mode. The row layout is a constructor
 * parameter, so a subclass can reuse this binding with its own layout. That layout must hold the
 * same title and source views.
 */
package com.norrono.zhongjinwang.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.List;

/**
 * 首页热点关注：标题、来源（世界新闻另有图片）
 */
public class NewsHotAdapter extends BaseAdapter {
	/**
	 * These are protected so subclasses can read the context and the backing list in their own
	 * getView.
	 */
	protected Context context;
	protected List<News_List> news_Lists;
	/**
	 * This is the layout id inflated for new rows. It must contain tv_main_news_title and
	 * tv_main_news_source.
	 */
	private int layout;

	public NewsHotAdapter(Context context, List<News_List> news_Lists) {
		this(context, news_Lists, R.layout.main_hot_item);
	}

	/**
	 * Subclasses call this to supply a different row layout and keep this binding.
	 */
	protected NewsHotAdapter(Context context, List<News_List> news_Lists, int layout) {
		this.context = context;
		this.news_Lists = news_Lists;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return news_Lists.size();
	}

	@Override
	public Object getItem(int position) {
		return news_Lists.get(position);
	}

	// 首页以 id 作为列表下标
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused without any type check, so all rows of one adapter share the
		// layout given at construction.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, null);
		News_List news_List = news_Lists.get(position);
		TextView title = (TextView) view.findViewById(R.id.tv_main_news_title);
		TextView source = (TextView) view.findViewById(R.id.tv_main_news_source);
		boolean night = AboutController.getNightModle(context);
		title.setText(news_List.getArt_Title());
		// The font size is read on every bind, so a changed setting shows once rows are rebound.
		title.setTextSize(NewsController.getNewListFontSize(context));
		title.setTextColor(context.getResources().getColor(
				night ? R.color.information_listitem_text_night : R.color.information_listitem_text));
		source.setText(news_List.getArt_Media_Name());
		source.setTextColor(context.getResources().getColor(
				night ? R.color.information_listitem_text2_night : R.color.information_listitem_text2));
		return view;
	}
}
