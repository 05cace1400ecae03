/*
 * Shows a pageable list of news items in an XListView, requested 20 rows at a time from
 * NewsController with type 13. onActivityCreated runs initView, which binds the views and
 * listeners, and then initData, which either requests page 1 online or shows the JSON cached under
 * "news_observe_json". Each request carries a code that selects a case in handler when its reply
 * arrives: 1 for the first or reload page, 3 for pull refresh, and 4 for an appended page. Cases 1
 * and 3 replace news_Lists, rebuild news_adapter, cache the raw JSON and stamp "News_observe".
 * onResume redraws the rows and refetches page 1 once that stamp is overtime.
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

public class NewsFragmentObserve extends BaseNews {

	private XListView lv_news;
	/**
	 * Passed as the first argument of every getNewsList call in this fragment.
	 */
	private int type = 13;

	/**
	 * Stays null until the first parse, whether from the cache or from a reply. Cases 1 and 3
	 * replace it as a whole, and case 4 appends to it.
	 */
	private List<News_List> news_Lists;
	private NewsAdapter news_adapter;
	private Button reload_btn;
	/**
	 * Set when an item is opened so resumeData redraws rows on return; nothing here sets it back
	 * to false, so every later resume also notifies.
	 */
	private boolean isReaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must run first, because initData calls lv_news.setAdapter and the loading
		// helpers on the views it looks up.
		initView();
		initData();

	}

	@Override
	public void onResume() {
		super.onResume();
		resumeData();
	}

	// 提供相关组件
	private void initView() {
		lv_news = (XListView) getView().findViewById(R.id.lv_news);
		lv_news.setPullLoadEnable(true);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		// 重试按钮监听事件
		reload_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					hidereLoading();
					// Retries the first page through case 1, the same path as the initial load.
					NewsController.getNewsList(type, 1, 20, handler, 1);

				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
				}
			}
		});

		// 下拉刷新、加载更多
		lv_news.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					NewsController.getNewsList(type, 1, 20, handler, 3);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					// The spinner is stopped here because no request was sent, so case 3 will
					// never stop it.
					lv_news.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				// Load-more does nothing until some list exists.
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						// Computes the next page for 20-row pages. With at least 20 rows this is
						// ceil(size/20)+1: 20 rows give 39/20+1 = 2, and 45 rows give 64/20+1 = 4.
						// Below 20 rows size/20 is 0, so page 2 is requested; 15 rows, for
						// example, also give 2.
						if (news_Lists.size() >= 20) {
							NewsController
									.getNewsList(type, (news_Lists.size() + 19) / 20 + 1,
											20, handler, 4);
						} else {
							NewsController
									.getNewsList(type, news_Lists.size() / 20 + 2,
											20, handler, 4);
						}
					} else {
						Utils.initToast(getActivity(), "请检查当前网络连接！");
						lv_news.stopLoadMore();
					}
				}
			}
		});

		// Item监听事件
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item opens only while isClick is false, and the flag is set before anything
				// else, so further taps are ignored while it stays true.
				if (!isClick) {
					isClick = true;

					// Marks the item read using the row id as the list index and its Art_Code for
					// both arguments, whereas the extras below index the list by position - 1.
					NewsController.setNewsIsReadedType(getActivity(),
							news_Lists.get(
									Integer.parseInt(id + ""))
									.getArt_Code(),
							news_Lists.get(
									Integer.parseInt(id + ""))
									.getArt_Code());
					
					isReaded = true;
					
					Intent intent = new Intent();
					intent.putExtra("News_ReferUrl", news_Lists.get(position - 1)
							.getArt_Code());
					intent.putExtra("news_list", news_Lists.get(position - 1));
					intent.setClass(getActivity(), NewsNewTextActivity.class);

					getActivity().startActivity(intent);
				}

			}
		});

	}

	/**
	 * Holds the getNewsIcon setting at the time the adapter was last filled, so resumeData can
	 * redraw rows if the setting has changed since.
	 */
	private boolean flag_news_icon;

	/**
	 * 获取数据
	 */
	private void initData() {
		// Online, this requests page 1 and case 1 fills the list; offline, it shows the JSON last
		// cached by case 1 or 3, or the reload button if the cache parses to nothing.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// 显示进度条
			showLoading();
			hidereLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);
		} else {
			// 获取离线数据
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			showLoading();

			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_observe_json");
			news_Lists = JsonUtil.getNewsList(result1);

			if (news_Lists != null && news_Lists.size() > 0) {

				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				lv_news.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				lv_news.setVisibility(View.VISIBLE);
			} else {
				showreLoading();
			}
			hideLoading();

		}

	}

	/**
	 * 数据配置
	 */
	private void resumeData() {
		// A changed icon setting only needs the existing rows redrawn, not a refetch.
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// 距上次更新数据超时后重新获取数据
		if (NetworkUtil.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(), "News_observe", 10)
				&& news_Lists != null) {

			// The refetch goes through case 1, which resets the "News_observe" stamp on success,
			// so the next resume does not fetch again until isovertime passes 10 again.
			showLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);

		}

	}

	// 解析接口数据
	private Handler handler = new Handler() {
		// Reads msg.obj through toString() as the raw JSON reply and dispatches on the code the
		// request carried.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 获取数据
				String reult1 = msg.obj.toString();
				List<News_List> lists1 = JsonUtil.getNewsList(reult1);
				// A null or empty parse counts as failure: existing rows stay, and the reload
				// button appears only when no list was ever loaded.
				if (lists1 != null && lists1.size() > 0) {
					// Only a reply that parsed to a non-empty list is cached, so the offline
					// branch of initData never reads back a failed one.
					news_Lists = lists1;
					// 缓存数据
					NewsController.setNewsJson(getActivity(),
							"news_observe_json", reult1);

					news_adapter = new NewsAdapter(getActivity(), news_Lists);

					lv_news.setAdapter(news_adapter);

					// 设置更新日期
					WhatDayUtil.setSleepTime(getActivity(), "News_observe");

					// Records the icon setting these rows were drawn with, for resumeData to
					// compare against.
					flag_news_icon = NewsController.getNewsIcon(getActivity());

					lv_news.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
					if (news_Lists == null) {
						showreLoading();
					}

				}
				hideLoading();
				break;

			// Pull refresh replaces and caches rows like case 1, but toasts on success and never
			// shows the reload button on failure.
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> lists3 = JsonUtil.getNewsList(reult3);
				if (lists3 != null && lists3.size() > 0) {
					news_Lists = lists3;
					// 缓存数据
					NewsController.setNewsJson(getActivity(),
							"news_observe_json", reult3);

					news_adapter = new NewsAdapter(getActivity(), news_Lists);

					lv_news.setAdapter(news_adapter);

					// 设置更新日期
					WhatDayUtil.setSleepTime(getActivity(), "News_observe");

					flag_news_icon = NewsController.getNewsIcon(getActivity());

					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");

				}

				// Runs on success and failure alike, re-enabling load-more that case 4 may have
				// turned off after an empty page and ending the refresh.
				lv_news.setPullLoadEnable(true);
				lv_news.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				lv_news.stopRefresh();

				break;
			case 4:
				String result4 = msg.obj.toString();
				List<News_List> news_Lists2 = JsonUtil.getNewsList(result4);
				// A null parse only toasts and leaves load-more on, while an empty page also turns
				// load-more off until the next refresh turns it back on.
				if (news_Lists2 != null) {
					if (news_Lists2.size() > 0) {
						// Appends to news_Lists in place, then hands that same list to the adapter
						// before redrawing.
						news_Lists.addAll(news_Lists2);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {
						Utils.initToast(getActivity(), "没有更多数据！");
						lv_news.setPullLoadEnable(false);
						lv_news.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "没有更多数据！");
				}
				// The load-more indicator is stopped whatever the reply contained.
				lv_news.stopLoadMore();

				break;
			default:
				break;
			}

		};
	};

}
