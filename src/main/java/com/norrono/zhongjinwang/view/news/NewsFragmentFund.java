/*
 * Shows the news list for category type 49 in a pull-to-refresh XListView and opens an article
 * when an item is tapped. initView sets up the listeners before initData runs. Requests from
 * initData, resumeData and the listeners go through NewsController, and each result comes back to
 * handler, which branches on msg.what: 1 for first load, 3 for refresh, 4 for load-more.
 * Successful page-1 replies replace news_Lists, cache the raw JSON under "news_fund_json" and
 * reset the "News_Fund" timer. Load-more replies are appended to news_Lists. When offline,
 * initData reads the cached JSON.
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

/**
 * 投资
 */
public class NewsFragmentFund extends BaseNews {

	private Button reload_btn;// 网络未连接时点击点击重新连接
	private XListView lv_news;
	private NewsAdapter news_adapter;
	/**
	 * Category id passed to every getNewsList call from this fragment.
	 */
	private int type = 49;
	/**
	 * Icon setting captured when the adapter is built; resumeData redraws only if the live setting
	 * differs.
	 */
	private boolean flag_news_icon;
	/**
	 * Shown items; null until the first load or the cache read succeeds, and onLoadMore is a no-op
	 * while null.
	 */
	private List<News_List> news_Lists;
	/**
	 * 判断文章是否已读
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
		// Order matters: initData touches lv_news, which only initView assigns.
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeData();
	}

	/**
	 * 找到初始化数据
	 */
	private void initView() {
		lv_news = (XListView) getView().findViewById(R.id.lv_news);
		lv_news.setPullLoadEnable(true);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (NetworkUtil.isNetworkConnected(getActivity())) {
					hidereLoading();
					// Uses what=1 so a retry is handled exactly like the initial load.
					NewsController.getNewsList(type, 1, 20, handler, 1);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
				}
			}
		});
		lv_news.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// what=3 selects the refresh branch, which stops the spinner; offline, it is
					// stopped right here.
					NewsController.getNewsList(type, 1, 20, handler, 3);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					lv_news.stopRefresh();
				}

			}

			@Override
			public void onLoadMore() {
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						if (news_Lists.size() >= 20) {
							// Page from item count, 20 per page: 60 items give (60+19)/20+1 = 4,
							// 41 items give (41+19)/20+1 = 4; fewer than 20 use size/20+2, e.g. 12
							// items give page 2.
							NewsController.getNewsList(type, (news_Lists.size() + 19)
									/ 20 + 1, 20, handler, 4);
						} else {
							NewsController.getNewsList(type, news_Lists.size()
									/ 20 + 2, 20, handler, 4);
						}

					} else {
						Utils.initToast(getActivity(), "请检查当前网络连接！");
						lv_news.stopLoadMore();
					}
				}
			}
		});

		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// While isClick is true, further item taps are ignored.
				if (!isClick) {
					isClick = true;
					NewsController.setNewsIsReadedType(getActivity(),
							news_Lists.get(Integer.parseInt(id + ""))
									.getArt_Code(), news_Lists.get(
									Integer.parseInt(id + "")).getArt_Code());
					// Flags resumeData to redraw the list when the user returns.
					isReaded = true;
					Intent intent = new Intent();
					intent.putExtra("News_ReferUrl", news_Lists.get(position-1)
							.getArt_Code());
					intent.putExtra("news_list", news_Lists.get(position-1));
					intent.setClass(getActivity(), NewsNewTextActivity.class);
					getActivity().startActivity(intent);
				}

			}
		});
	}

	/**
	 * 给数据初始化对象赋值
	 */
	private void initData() {

		if (NetworkUtil.isNetworkConnected(getActivity())) {

			// Only the request is sent here; handler case 1 hides the loading view once the reply
			// arrives.
			showLoading();
			hidereLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			showLoading();
			// Falls back to the JSON that handler cases 1 and 3 saved under the same key.
			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_fund_json");
			news_Lists = JsonUtil.getNewsList(result1);
			if (news_Lists != null && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				lv_news.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				lv_news.setVisibility(View.VISIBLE);
			} else {

				// Empty or unparsable cache, so show the reload view for reload_btn.
				showreLoading();

			}
			hideLoading();
		}
	}

	/**
	 * 初始化UI数据
	 */
	private void resumeData() {

		// Redraw only if the icon setting changed after the adapter was built.
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}

		// When online, with a list already present and the "News_Fund" timer past 10 according to
		// isovertime, page 1 is fetched again.
		if (NetworkUtil.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(), "News_Fund", 10)
				&& news_Lists != null) {
			showLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 加载第一页 ---onCreate
				String reult1 = msg.obj.toString();
				List<News_List> lists1 = JsonUtil.getNewsList(reult1);
				if (lists1 != null && lists1.size() > 0) {
					news_Lists = lists1;
					NewsController.setNewsJson(getActivity(),
							"news_fund_json", reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(), "News_Fund");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					lv_news.setVisibility(View.VISIBLE);

				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
					// Shows the reload view only when no list was ever loaded; otherwise the old
					// list stays.
					if (news_Lists == null) {
						showreLoading();
					}
				}
				hideLoading();
				break;
			case 3:
				// 加载第一页—— 刷新
				String reult3 = msg.obj.toString();
				List<News_List> lists3 = JsonUtil.getNewsList(reult3);
				// Refresh replaces the list wholesale, so paging restarts from page 2.
				if (lists3 != null && lists3.size() > 0) {
					news_Lists = lists3;
					NewsController.setNewsJson(getActivity(),
							"news_fund_json", reult3);
					news_adapter = new NewsAdapter(getActivity(),
							news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(),
							"News_Fund");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// Turns load-more back on after case 4 disabled it at the end of the data.
				lv_news.setPullLoadEnable(true);
				lv_news.removeFooterView(DensityUtil.dip2px(getActivity(),
						60));
				lv_news.stopRefresh();
				break;
			case 4:

				String result4 = msg.obj.toString();
				List<News_List> news_Lists1 = JsonUtil.getNewsList(result4);
				if (news_Lists1 != null) {
					if (news_Lists1.size() > 0) {
						// Grows the shared list in place; its new size drives the next onLoadMore
						// page.
						news_Lists.addAll(news_Lists1);
						news_adapter.setNews_Lists(news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {
						Utils.initToast(getActivity(), "没有更多数据！");
						// An empty page ends paging until the next refresh re-enables it.
						lv_news.setPullLoadEnable(false);
						lv_news.removeFooterView(1);// 底部
					}

				} else {
					// A null parse result keeps load-more enabled so another pull can retry.
					Utils.initToast(getActivity(), "没有更多数据！");
				}
				// Reached on every case-4 path so the load-more spinner always stops.
				lv_news.stopLoadMore();
				break;

			default:
				break;
			}
		}
	};

}
