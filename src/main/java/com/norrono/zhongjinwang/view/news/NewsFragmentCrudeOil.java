/*
 * Shows news of type 50 with the same request flow and message codes as the bank list. Its cache
 * key is "news_crude_oil_json" and its timing key is "News_Crude_Oil". The layout and the loading
 * and retry states come from BaseNews: showLoading and hideLoading bracket a load, and
 * showreLoading and hidereLoading show and hide a retry button. Clicking a row also records the
 * article as read, and the flag isReaded makes the next resume redraw the list. A retry button
 * requests page 1 again.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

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
 * 石油
 */
public class NewsFragmentCrudeOil extends BaseNews {
	private XListView lv_news; // 滚动新闻列表
	private NewsAdapter news_adapter;// 新闻适配器
	private List<News_List> news_Lists;// 新闻List集合
	private int type = 50;// 50.为石油新闻类型
	private boolean flag_news_icon;// 布尔值判断右侧新闻详情页图标状态
	/**
	 * Once set by a click it stays true, so every later resume redraws the list.
	 */
	private boolean isReaded=false;// 新闻是否已读
	/**
	 * Made visible through showreLoading when nothing could be loaded from the network or the
	 * cache.
	 */
	private Button reload_btn;//重新加载
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is built by BaseNews.
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
		lv_news.setPullLoadEnable(true);
		reload_btn=(Button) getView().findViewById(R.id.reload_btn); //重新加载
		reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if(NetworkUtil.isNetworkConnected(getActivity())){
						// Hides the retry button before the request; the reply comes back as code
						// 1.
						hidereLoading();
						NewsController.getNewsList(type, 1, 20, handler, 1);
					}else{
						Utils.initToast(getActivity(), "请检查当前网络连接！");
					}
			}
		});
		lv_news.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() { // 下拉刷新
				if(NetworkUtil.isNetworkConnected(getActivity())){
					NewsController.getNewsList(type, 1, 20, handler, 3);
				}else{
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					lv_news.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() { // 加载更多
				if (news_Lists != null) {
					if(NetworkUtil.isNetworkConnected(getActivity())){
					if (news_Lists.size() >= 20) {
						// Example: 25 items gives (25 + 19) / 20 = 2, plus 1, so page 3 is
						// requested.
						NewsController.getNewsList(type, (news_Lists.size() + 19) / 20
								+ 1, 20, handler, 4);
					} else {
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
				// 加标志位isClick，防止重复点击
				if (!isClick) {
					isClick = true;
					// The read mark uses the row id, turned into an int through its decimal
					// string, as the list index. The intent below uses position - 1.
					int index = Integer.parseInt(id + "");
					// 条目点过以后设置为已读
					NewsController.setNewsIsReadedType(getActivity(),
							news_Lists.get(index).getArt_Code(), news_Lists.get(index)
									.getArt_Code());
					// 数据没发生变化之前，多次点击已读，开关控制一次刷新
					isReaded = true;
					Intent intent = new Intent();
					intent.putExtra("News_ReferUrl", news_Lists
							.get(position - 1).getArt_Code());
					intent.putExtra("news_list", news_Lists.get(position - 1));
					intent.setClass(getActivity(), NewsNewTextActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});

	}

	/** 初始化加载数据 */
	private void initData() {
		if(NetworkUtil.isNetworkConnected(getActivity())){
			showLoading();
			// The retry button is hidden while the first request runs.
			hidereLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);
		}else{
		Utils.initToast(getActivity(), "请检查当前网络连接！");
		showLoading();
		String result1 = NewsController.getFNewsJson(getActivity(), "news_crude_oil_json");
		news_Lists = JsonUtil.getNewsList(result1);
		if (news_Lists != null && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				lv_news.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				lv_news.setVisibility(View.VISIBLE);
			}else{
				// Offline with no usable cache: the retry button is offered.
				showreLoading();
			}
		hideLoading();
		}
	}

	/** 恢复数据 */
	private void resumeData() {
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		//当isReaded 为真，刷新列表
	    if(isReaded){news_adapter.notifyDataSetChanged();}
		if(NetworkUtil.isNetworkConnected(getActivity())){
			 if (WhatDayUtil.isovertime(getActivity(), "News_Crude_Oil", 10)&& news_Lists!=null) {
					 // Case 1 of the handler hides the loading state again.
					 showLoading();
					 NewsController.getNewsList(type, 1, 20, handler, 1);
		       }
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String reult1 = msg.obj.toString();
				List<News_List> lists1 = JsonUtil.getNewsList(reult1);
				if (lists1 != null && lists1.size() > 0) {
					news_Lists = lists1;
					NewsController.setNewsJson(getActivity(), "news_crude_oil_json", reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(), "News_Crude_Oil");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					lv_news.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
					// The retry button appears only if nothing was ever loaded; an existing list
					// stays on screen.
					if (news_Lists == null) {
						showreLoading();
					}
				}
				hideLoading();
				break;
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> lists3 = JsonUtil.getNewsList(reult3);
				if (lists3 != null && lists3.size() > 0) {
					news_Lists = lists3;
					NewsController.setNewsJson(getActivity(), "news_crude_oil_json", reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(), "News_Crude_Oil");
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
						// Appends the new page to the list the adapter already holds, then
						// redraws.
						news_Lists.addAll(news_Lists1);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {
						Utils.initToast(getActivity(), "没有更多数据！");
						lv_news.setPullLoadEnable(false);
						lv_news.removeFooterView(1);
					}
				} else {
					// A response that does not parse also reports no more data, but load-more
					// stays enabled.
					Utils.initToast(getActivity(), "没有更多数据！");
				}
				lv_news.stopLoadMore();
				break;

			}
		}
	};

}
