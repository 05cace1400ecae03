/*
 * Shows one category of news in a pull-to-refresh list, loading pages of 20 items through
 * NewsController and applying each reply in the handler. onActivityCreated binds the views and
 * listeners, then requests page 1 if online, or falls back to the JSON cached under
 * "news_hot_json" if offline. Replies are handled by code: 1 for a first load or reload, 3 for a
 * pull refresh and 4 for the next page. A successful first-page reply replaces news_Lists,
 * rebuilds the adapter, re-caches the JSON and stamps the "News_Hot" time. onResume redraws the
 * rows and reloads page 1 once WhatDayUtil reports that stamp overdue.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

/**
 * 热点
 * 
 */
public class NewsFragmentHot extends BaseNews {
	/**
	 * Category code passed as the first argument of every getNewsList call in this class.
	 */
	private int type = 2;
	private Button reload_btn;
	private XListView lv_news;
	private NewsAdapter news_adapter;
	/**
	 * Items shown in the list. It stays null until a first page or the offline cache yields a
	 * list, and onLoadMore and the resume reload do nothing while it is null.
	 */
	private List<News_List> news_Lists;
	/**
	 * Icon setting read when the adapter was last filled. resumeData compares it with the current
	 * setting to decide whether the rows must be redrawn.
	 */
	private boolean flag_news_icon;
	/** 重读标记 */
	private boolean isReaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("alisa", "onActivityCreated>>>  isClick1:" + isClick);
		// initView must run before initData, because initData and every handler branch use
		// lv_news.
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("alisa", "onResume>>> NewsFragmentHot> isClick2:" + isClick);
		resumeData();
	}

	private void initView() {
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		lv_news = (XListView) getView().findViewById(R.id.lv_news);
		lv_news.setPullLoadEnable(true);
		// Retries the first page after a failure, hiding the reload button first; the reply is
		// handled by case 1.
		reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil
						.isNetworkConnected(getActivity())) {
					hidereLoading();
					NewsController.getNewsList(type, 1, 20, handler, 1);
				} else {
					Utils.initToast(getActivity(),
							"请检查当前网络连接！");
				}
			}
		});
		lv_news.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil
						.isNetworkConnected(getActivity())) {
					// Passes 3, so the reply is handled by the refresh case, which replaces the
					// list instead of appending to it.
					NewsController.getNewsList(type, 1, 20, handler, 3);
				} else {
					Utils.initToast(getActivity(),
							"请检查当前网络连接！");
					// With no request sent, no reply will ever stop the refresh header, so it is
					// stopped here.
					lv_news.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (null != news_Lists) {
					if (NetworkUtil
							.isNetworkConnected(getActivity())) {
						// Derives the next page from the number of items loaded. With 20 items,
						// (20+19)/20+1 = 2; with 45 items, 64/20+1 = 4. Below 20, for example 15
						// items, 15/20+2 = 2.
						if (news_Lists.size() >= 20) {
							NewsController.getNewsList(type,
									(news_Lists.size() + 19) / 20 + 1, 20, handler, 4);
						} else {
							NewsController.getNewsList(type,
									news_Lists.size() / 20 + 2, 20, handler, 4);
						}

					} else {
						Utils.initToast(getActivity(),
								"请检查当前网络连接！");
						lv_news.stopLoadMore();
					}
				}
			}
		});
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("alisa", "onItemClick>>>  isClick1:" + isClick);
				// isClick comes from BaseNews. Setting it here makes further taps do nothing while
				// it stays true.
				if (!isClick) {
					isClick = true;
					Log.d("alisa", "onItemClick>>>  isClick2:" + isClick);
					NewsController.setNewsIsReadedType(getActivity(),news_Lists.get(Integer.parseInt(id+"")).getArt_Code(),news_Lists.get(Integer.parseInt(id+"")).getArt_Code());
					isReaded = true;
					Intent intent = new Intent();
					// position - 1 maps list row 1 to entry 0 of news_Lists.
					intent.putExtra("News_ReferUrl",
							news_Lists.get(position - 1).getArt_Code());
					intent.putExtra("news_list",
							news_Lists.get(position - 1));
					intent.setClass(getActivity(),
							NewsNewTextActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * fragment, and replies are applied on that thread where the views can be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String reult1 = msg.obj.toString();
				List<News_List> lists1 = JsonUtil.getNewsList(reult1);
				// An empty or unparsable reply keeps whatever list is already shown.
				if (null != lists1 && lists1.size() > 0) {
					news_Lists = lists1;
					// Caching the raw JSON lets initData show this page when offline.
					NewsController.setNewsJson(getActivity(), "news_hot_json",
							reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					// Stamps the load time that resumeData checks to decide when to reload.
					WhatDayUtil.setSleepTime(getActivity(),
							"News_Hot");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					lv_news.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
					// The reload button appears only when nothing has been loaded yet.
					if (news_Lists == null) {
						showreLoading();
					}
				}
				hideLoading();
				break;
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> lists3 = JsonUtil.getNewsList(reult3);
				if (null != lists3 && lists3.size() > 0) {
					news_Lists = lists3;
					NewsController.setNewsJson(getActivity(), "news_hot_json",
							reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(),
							"News_Hot");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// Runs whether or not the refresh succeeded, and turns load-more back on in case
				// an empty page in case 4 had switched it off.
				lv_news.setPullLoadEnable(true);
				lv_news.removeFooterView(DensityUtil.dip2px(getActivity(),
						60));
				lv_news.stopRefresh();
				break;
			case 4:
				String result4 = msg.obj.toString();
				// This local list shadows the field, so the field is reached through
				// NewsFragmentHot.this.
				List<News_List> news_Lists = JsonUtil.getNewsList(result4);
				if (null != news_Lists) {
					if (news_Lists.size() > 0) {
						NewsFragmentHot.this.news_Lists.addAll(news_Lists);
						news_adapter.setNews_Lists(NewsFragmentHot.this.news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {
						Utils.initToast(getActivity(), "没有更多数据！");
						// An empty page marks the end, so load-more stays off until a refresh
						// turns it back on.
						lv_news.setPullLoadEnable(false);
						lv_news.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "没有更多数据！");
				}
				// Stops the footer spinner in every outcome.
				lv_news.stopLoadMore();
				break;
			}
		};
	};

	private void initData() {
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			showLoading();
			// Hides the reload button before the request; a failed first load shows it again.
			hidereLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			showLoading();
			// Reads the JSON that cases 1 and 3 saved under the same key.
			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_hot_json");
			news_Lists = JsonUtil.getNewsList(result1);
			if (null != news_Lists && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				lv_news.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				lv_news.setVisibility(View.VISIBLE);
			} else {
				// With no network and no cache, only the reload button is left to show.
				showreLoading();
			}
			hideLoading();
		}
	}

	private void resumeData() {
		// Redraws the rows if the icon setting changed since the adapter was filled.
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// Reloads page 1 through case 1 when WhatDayUtil reports the "News_Hot" stamp past its
		// limit of 10. This is skipped until a first list exists.
		if (NetworkUtil
				.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(),
						"News_Hot", 10)) {
			if (null != news_Lists) {
				showLoading();
				NewsController.getNewsList(type, 1, 20, handler, 1);
			}
		}
	}

}
