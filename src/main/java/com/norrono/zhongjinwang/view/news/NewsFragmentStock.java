/*
 * Shows a paged news list in a pull-to-refresh XListView, fetched from the network when connected
 * and otherwise read from JSON cached under "news_stock_json". Every request goes through
 * NewsController.getNewsList with page size 20 and posts its reply to the shared handler. The
 * message code picks the action: 1 replaces the list on first load or reload, 3 replaces it after
 * a pull-to-refresh, and 4 appends a further page. The fields news_Lists, news_adapter and
 * flag_news_icon are shared by these paths and are set together whenever a reply or the cache
 * gives a non-empty list.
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
import com.umeng.socialize.utils.Log;

import java.util.List;

/**
 * 证券要闻
 */
public class NewsFragmentStock extends BaseNews {

	private Button reload_btn;

	private List<News_List> news_Lists;

	private NewsAdapter news_adapter;

	private XListView lv_news;

	/**
	 * Sent as the first argument of every getNewsList call in this class.
	 */
	private int type = 48;

	/**
	 * Value of NewsController.getNewsIcon taken when the adapter was last built; resumeData
	 * compares it with the current value to decide whether rows must be redrawn.
	 */
	private boolean flag_news_icon;

	/**
	 * Set once an item is opened and never cleared in this class, so every later resume redraws
	 * the list.
	 */
	private boolean isReaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initView must run first, because initData and the handler use lv_news, which stays null
		// until initView looks it up.
		initView();
		initData();

	}

	@Override
	public void onResume() {
		super.onResume();
		resumeData();
	}

	private void initView() {

		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		lv_news = (XListView) getView().findViewById(R.id.lv_news);
		lv_news.setPullLoadEnable(true);

		reload_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					hidereLoading();
					// Code 1 makes the handler replace the whole list; if that fails while no list
					// is held, the reload button is shown again.
					NewsController.getNewsList(type, 1, 20, handler, 1);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
				}
			}
		});

		lv_news.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Asks for page 1 again; code 3 makes the handler end the refresh indicator
				// whatever the result.
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					NewsController
							.getNewsList(type, 1, 20, handler,
									3);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					// No request is sent here, so no reply will arrive to stop the refresh
					// indicator.
					lv_news.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				// Does nothing until a first list is held, because the page number comes from its
				// size and the handler appends to it.
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						if (news_Lists.size() >= 20) {
							// With fewer than 20 items loaded, size/20+2 asks for page 2; with 20
							// or more, (size+19)/20+1 asks for the page after the last one held, e.g.
							// 40 items gives page 3.
							NewsController.getNewsList(type,
									(news_Lists.size() + 19) / 20 + 1, 20, handler,
									4);
						} else {
							NewsController.getNewsList(type,
									news_Lists.size() / 20 + 2, 20, handler,
									4);
						}

					} else {
						Utils.initToast(getActivity(), "请检查当前网络连接！");
						lv_news.stopLoadMore();
					}
				}
			}
		});

		
		//点击跳转
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
						// isClick, which is not declared in this class, blocks further taps from
						// opening more screens; nothing here resets it.
						if (!isClick) {
							isClick = true;
							// The read mark uses the item at index id and passes its article code
							// for both arguments, while the intent uses index position - 1, so
							// list position 1 opens the first item.
							NewsController.setNewsIsReadedType(getActivity(), news_Lists
									.get(Integer.parseInt(id + "")).getArt_Code(),
									news_Lists.get(Integer.parseInt(id + ""))
											.getArt_Code());
							isReaded = true;
							Log.d("getArt_Image", "getArt_Image"
								+ news_Lists.get(position - 1).getArt_Image());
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


	private void initData() {

		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// The loading indicator stays up until handler case 1 hides it.
			showLoading();
			hidereLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			showLoading();
			// Offline, the last JSON stored by handler case 1 or 3 is shown; if it gives no items,
			// the reload button appears instead.
			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_stock_json");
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
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// A non-empty result replaces the list, is cached as raw JSON for offline use and
			// stamps "News_Stock" for the overtime check in resumeData; an empty or unparsable
			// result keeps any list already shown.
			case 1:
				String reult1 = msg.obj.toString();
				List<News_List> lists1 = JsonUtil.getNewsList(reult1);
				if (lists1 != null && lists1.size() > 0) {
					news_Lists = lists1;
					NewsController.setNewsJson(getActivity(),
							"news_stock_json", reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(), "News_Stock");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					lv_news.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
					if (news_Lists == null) {
						showreLoading();
					}
				}
				// Runs after success and failure alike, so the loading indicator is always hidden.
				hideLoading();
				break;
			// Same replacement as case 1 without changing visibility; load-more is then turned
			// back on, because case 4 switches it off after an empty page.
			case 3:

				String reult3 = msg.obj.toString();
				List<News_List> lists3 = JsonUtil.getNewsList(reult3);
				if (lists3 != null && lists3.size() > 0) {
					news_Lists = lists3;
					NewsController.setNewsJson(getActivity(),
							"news_stock_json", reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(), "News_Stock");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				lv_news.setPullLoadEnable(true);
				lv_news.removeFooterView(DensityUtil.dip2px(getActivity(),
						60));
				lv_news.stopRefresh();
				break;
			// Each page is appended to news_Lists in place; the list is non-null here because
			// onLoadMore sends code 4 only while a list is held.
			case 4:
				String result4 = msg.obj.toString();
				List<News_List> news_Lists2 = JsonUtil.getNewsList(result4);

				if (news_Lists2 != null) {
					if (news_Lists2.size() > 0) {
						news_Lists.addAll(news_Lists2);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {

						// An empty page turns load-more off until the next refresh, whereas a null
						// parse below only shows a toast and leaves it on.
						Utils.initToast(getActivity(), "没有更多数据！");
						lv_news.setPullLoadEnable(false);
						lv_news.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "没有更多数据！");
				}
				// Called for every outcome, so the footer always leaves its loading state.
				lv_news.stopLoadMore();
				break;
			}
		};
	};

	/**
	 * Called from onResume, which also runs when the user returns from the article screen opened
	 * by a tap.
	 */
	private void resumeData() {
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// Reloads only if a list was already loaded and the stamp under "News_Stock" is
		// overtime for the limit 10.
		if (NetworkUtil.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(), "News_Stock",
						10)
				&& news_Lists != null) {
			showLoading();
			// Uses code 1, so the new first page replaces any pages appended before.
			NewsController.getNewsList(type, 1, 20, handler, 1);
		}
	}
}
