/*
 * Shows news of type 7 in a scrolling list with pull-to-refresh and load-more. The first page
 * comes from the network, or when offline from the JSON last saved under "news_bank_json". Each
 * request goes through NewsController.getNewsList with a message code: 1 for the first load or a
 * timed reload, 3 for refresh, 4 for load-more. The handler switches on that code to replace or
 * extend news_Lists and the adapter. fl_fragmen stays visible while a first-page load runs.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

/***
 * 银行
 */
public class NewsFragmentBank extends Fragment {
	/**
	 * Kept across onCreateView calls so that the layout is inflated once and reused when the
	 * fragment's view is rebuilt.
	 */
	private View view;
	private XListView lv_news; // 滚动新闻列表
	private NewsAdapter news_adapter;// 新闻适配器
	/**
	 * Null until a load succeeds. Codes 1 and 3 replace it, code 4 appends to it, and load-more
	 * does nothing while it is null.
	 */
	private List<News_List> news_Lists;// 新闻List集合
	private int type = 7;// 7为银行
	/**
	 * Value of NewsController.getNewsIcon taken when the adapter was last built; resumeData
	 * compares it with the current value to spot a change.
	 */
	private boolean flag_news_icon;// 布尔值判断右侧新闻详情页图标状态
	private FrameLayout fl_fragmen;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			// Only the first call inflates; later calls return the cached view.
			view = inflater.inflate(R.layout.activity_news_content, null);
		}
		// 缓存的view需要判断是否已经被加入parent，如果有就直接移除
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because initData and the handler use lv_news and fl_fragmen,
		// which initView looks up.
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeData();
	}

	/** 初始化view */
	private void initView() {
		lv_news = (XListView) getView().findViewById(R.id.lv_news);// 实例化listview
		fl_fragmen=(FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_news.setPullLoadEnable(true);
		lv_news.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() { // 下拉刷新
				if(NetworkUtil.isNetworkConnected(getActivity())){
					// Code 3 asks for page 1 with 20 items; on success the handler replaces the
					// whole list and shows a success toast.
					NewsController.getNewsList(type, 1, 20, handler, 3);
				}else{
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					// No request is sent, so the refresh indicator is stopped here or it would
					// keep spinning.
					lv_news.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() { // 加载更多
				if (news_Lists != null) {
					if(NetworkUtil.isNetworkConnected(getActivity())){
					// With 40 items loaded this asks for page (40+19)/20+1 = 3, the page after the
					// two already shown, at 20 items per page.
					if (news_Lists.size() >= 20) {
						NewsController.getNewsList(type, (news_Lists.size() + 19) / 20
								+ 1, 20, handler, 4);
					} else {
						// With fewer than 20 items, size / 20 is 0, so this asks for page 2.
						NewsController.getNewsList(type, news_Lists.size() / 20
								+ 2, 20, handler, 4);
					}
				}else{
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					lv_news.stopLoadMore();
				}
			  }
			}
		});

		// 点击条目，跳转到相应的新闻内容
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Row positions are offset by one: position 1 opens news_Lists index 0.
				intent.putExtra("News_ReferUrl",
						news_Lists.get(position - 1).getArt_Code());
				intent.putExtra("news_list", news_Lists.get(position - 1));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
			}
		});

	}

	/** 初始化加载数据 */
	private void initData() {
		if(NetworkUtil.isNetworkConnected(getActivity())){
			fl_fragmen.setVisibility(View.VISIBLE);
			// Code 1 result is handled in case 1, which also hides fl_fragmen.
			NewsController.getNewsList(type, 1, 20, handler, 1);
		}else{
		Utils.initToast(getActivity(), "请检查当前网络连接！");
		fl_fragmen.setVisibility(View.VISIBLE);
		// Offline path: reads the JSON that the handler saved after the last successful load and
		// shows it if it parses to a non-empty list.
		String result1 = NewsController.getFNewsJson(getActivity(), "news_bank_json");
		news_Lists = JsonUtil.getNewsList(result1);
		if (news_Lists != null && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				lv_news.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				lv_news.setVisibility(View.VISIBLE);
			}
		// Hidden whether or not the cache held any items.
		fl_fragmen.setVisibility(View.GONE);
		}
	}

	/** 恢复数据 */
	private void resumeData() {
		// Redraws the rows if the icon setting changed while the fragment was away.
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if(NetworkUtil.isNetworkConnected(getActivity())){
		 // Refetches page 1 only when online, a list already exists, and WhatDayUtil.isovertime
		 // reports that the 10 interval for "News_Bank" has passed. The handler's setSleepTime
		 // call resets that mark.
		 if (WhatDayUtil.isovertime(getActivity(), "News_Bank", 10)&& news_Lists!=null) {
			 fl_fragmen.setVisibility(View.VISIBLE);
			 NewsController.getNewsList(type, 1, 20, handler, 1);
		}
		}
	}

	/**
	 * msg.obj is turned into a string and parsed as a news list; the switch codes match the last
	 * argument of each getNewsList call.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String reult1 = msg.obj.toString();
				List<News_List> lists1 = JsonUtil.getNewsList(reult1);
				if (lists1 != null && lists1.size() > 0) {
					news_Lists = lists1;
					// A successful response is saved as the offline cache and restarts the
					// timed-reload interval.
					NewsController.setNewsJson(getActivity(),"news_bank_json", reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(), "News_Bank");
					lv_news.setVisibility(View.VISIBLE);
					flag_news_icon = NewsController.getNewsIcon(getActivity());
				} else {
					// On failure the earlier list and adapter stay as they were.
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> lists3 = JsonUtil.getNewsList(reult3);
				if (lists3 != null && lists3.size() > 0) {
					news_Lists = lists3;
					NewsController.setNewsJson(getActivity(), "news_bank_json", reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(), "News_Bank");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// 上拉刷新公共设置
				lv_news.setPullLoadEnable(true);
				lv_news.removeFooterView(DensityUtil.dip2px(getActivity(), 60.0f));
				lv_news.stopRefresh();
				break;
			case 4:
				String result4 = msg.obj.toString();
				List<News_List> news_Lists1 = JsonUtil.getNewsList(result4);
				if (news_Lists1 != null) {
					if (news_Lists1.size() > 0) {
						// Appends to the list the adapter already shows, then hands it back and
						// redraws.
						news_Lists.addAll(news_Lists1);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {
						Utils.initToast(getActivity(), "没有更多数据！");
						// An empty page means the end of the list, so load-more is turned off.
						lv_news.setPullLoadEnable(false);
						lv_news.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// Runs in every branch so the load-more indicator always ends.
				lv_news.stopLoadMore();
				break;

			}
		}
	};

}
