/*
 * Shows a pageable list of news items with type 14, fetched 20 rows at a time from NewsController
 * and handled by handler according to the code each request carries. onActivityCreated runs
 * initView and then initData: initView binds the list, the reload button and the item taps, and
 * starts a loading animation picked by the night-mode setting. initData requests page 1 online, or
 * offline shows the JSON cached under "news_policy_json". In handler, cases 1 and 3 replace
 * news_Lists, rebuild news_adapter, cache the JSON and stamp "News_policy", while case 4 appends a
 * page. onResume redraws rows for a changed icon setting or a read item, and refetches page 1 once
 * the stamp is overtime.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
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

public class NewsFragmentPolicy extends BaseNews {

	private XListView lv_news;
	/**
	 * Passed as the first argument of every getNewsList call in this fragment.
	 */
	private int type = 14;
	private ProgressBar mprogressbar;

	private List<News_List> news_Lists;
	private NewsAdapter news_adapter;
	private ImageView iv_loading;
	/**
	 * The frame animation is taken from iv_loading's background and started once in initView.
	 */
	private AnimationDrawable anim;
	private Button reload_btn;
	/**
	 * Set when an item is opened so resumeData redraws rows on return; nothing here clears it, so
	 * every later resume notifies too.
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
		// initView must run first, because initData sets the adapter on lv_news and uses the views
		// it binds.
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);
		lv_news = (XListView) getView().findViewById(R.id.lv_news);
		lv_news.setPullLoadEnable(true);
		iv_loading = (ImageView) getView().findViewById(R.id.iv_loading);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		reload_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					hidereLoading();
					// Retries page 1 through case 1, the same path as the initial load.
					NewsController.getNewsList(type, 1, 20, handler, 1);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
				}
			}
		});

		// 设置动画、黑夜模式
		if (AboutController.getNightModle(getActivity())) {
			iv_loading.setBackground(getResources()
					.getDrawable(R.drawable.loading2));
			anim = (AnimationDrawable) iv_loading.getBackground();
			anim.start();
		} else {
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading));
			anim = (AnimationDrawable) iv_loading.getBackground();
			anim.start();
		}

		// 下拉刷新、加载更多
		lv_news.setXListViewListener(new XListView.IXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					NewsController.getNewsList(type, 1, 20, handler, 3);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					// No request was sent, so the refresh is ended here rather than in case 3.
					lv_news.stopRefresh();
				}
			}

			// 加载更多
			@Override
			public void onLoadMore() {
				// Does nothing until a list exists, even an empty one left by the offline cache
				// parse.
				if (news_Lists != null) {
					if (NetworkUtil.isNetworkConnected(getActivity())) {
						// Next page for 20-row pages: with 20 or more rows it is ceil(size/20)+1,
						// so 40 rows give 59/20+1 = 3. With fewer rows, including 0, size/20 is 0
						// and page 2 is requested.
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
								
				// The log runs before the isClick check, so every tap is logged, including taps
				// that do not open the item.
				Log.d("news", "新闻内容：" + news_Lists.get(
						Integer.parseInt(id + "")).toString() );
				// The flag is set before opening, so repeated taps are ignored while it stays
				// true.
				if (!isClick) {
					isClick = true;

					// Marks the item read using the row id as the list index and its Art_Code for
					// both arguments; the extras below index by position - 1.
					NewsController.setNewsIsReadedType(getActivity(),
							news_Lists.get(
									Integer.parseInt(id + ""))
									.getArt_Code(),
							news_Lists.get(
									Integer.parseInt(id + ""))
									.getArt_Code());
					// This makes the next resumeData redraw rows so the read state shows.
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
	 * Holds the getNewsIcon value when the adapter was last filled by a reply; resumeData redraws
	 * when the current setting differs.
	 */
	private boolean flag_news_icon;

	/**
	 * 获取数据
	 */
	private void initData() {
		// Online, case 1 will fill the list; offline, the cached JSON is shown without setting
		// flag_news_icon, which keeps its default false until a reply arrives.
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
					"news_policy_json");
			// Assigned even when the parse is empty, so news_Lists can become a non-null empty
			// list that onLoadMore will page from as page 2.
			news_Lists = JsonUtil.getNewsList(result1);
			if (news_Lists != null && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				lv_news.setVisibility(View.VISIBLE);
				lv_news.setAdapter(news_adapter);
			} else {
				showreLoading();
			}
			hideLoading();
		}
	}

	/**
	 * 刷新数据
	 */
	private void resumeData() {
		// A changed icon setting needs only a redraw of existing rows.
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// 距上次更新数据超时后重新获取数据
		if (NetworkUtil.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(), "News_policy", 10)
				&& news_Lists != null) {

			// Refetching through case 1 resets "News_policy" on success, so later resumes wait
			// until isovertime with 10 reports the stamp stale again.
			showLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);

		}
	}

	// UI 操作
	private Handler handler = new Handler() {
		// Reads msg.obj via toString() as the raw JSON reply and switches on the code the request
		// passed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 获取数据
				String reult1 = msg.obj.toString();
				List<News_List> lists1 = JsonUtil.getNewsList(reult1);
				// A null or empty parse keeps the current rows, and the reload button is shown
				// only when no list was ever loaded.
				if (lists1 != null && lists1.size() > 0) {
					// Caching happens only after a non-empty parse, so the offline path never
					// reads back a failed reply.
					news_Lists = lists1;

					// 缓存数据
					NewsController.setNewsJson(getActivity(),
							"news_policy_json", reult1);

					news_adapter = new NewsAdapter(getActivity(), news_Lists);

					lv_news.setAdapter(news_adapter);

					WhatDayUtil.setSleepTime(getActivity(), "News_policy");

					lv_news.setVisibility(View.VISIBLE);
					// Records the icon setting these rows were drawn with, for resumeData.
					flag_news_icon = NewsController.getNewsIcon(getActivity());

				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
					if (news_Lists == null) {
						showreLoading();
					}
				}
				hideLoading();
				break;
			// Pull refresh replaces and caches rows like case 1, but toasts success and does not
			// show the reload button on failure.
			case 3:
				String reult3 = msg.obj.toString();
				List<News_List> lists3 = JsonUtil.getNewsList(reult3);
				if (lists3 != null && lists3.size() > 0) {
					news_Lists = lists3;
					// 缓存数据
					NewsController.setNewsJson(getActivity(),
							"news_policy_json", reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);

					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(), "News_policy");
					flag_news_icon = NewsController.getNewsIcon(getActivity());

					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");

				}
				// Runs whatever the outcome, re-enabling load-more that case 4 may have turned off
				// and ending the refresh.
				lv_news.setPullLoadEnable(true);
				lv_news.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				lv_news.stopRefresh();
				break;

			case 4:
				String result4 = msg.obj.toString();
				List<News_List> news_Lists2 = JsonUtil.getNewsList(result4);
				// A null parse only toasts; an empty page also turns load-more off until a pull
				// refresh turns it back on.
				if (news_Lists2 != null) {
					if (news_Lists2.size() > 0) {
						// Appends to news_Lists in place, which assumes an adapter was already
						// built, then points the adapter at the grown list and redraws.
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

				// Ends load-more whether the page was appended, empty or unparsable.
				lv_news.stopLoadMore();

				break;
			default:
				break;
			}

		};
	};

}
