/*
 * Lists one category of news in a pull-to-refresh list, fetching pages of 20 from NewsController
 * and applying each reply in the handler. After the views and listeners are bound in
 * onActivityCreated, initData requests page 1, or if offline it shows the JSON last cached under
 * "news_important_json". The handler branches on code 1 (first load or reload), 3 (pull refresh)
 * or 4 (append next page). Only first-page successes replace news_Lists, rebuild the adapter,
 * cache the JSON and stamp the "News_Important" time. onResume uses that stamp to reload page 1
 * when it is overdue, and redraws rows after a read or an icon-setting change.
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
 * 要闻
 * 
 */
public class NewsFragmentImportant extends BaseNews {
	/**
	 * Category code sent with every getNewsList request made here.
	 */
	private int type = 3;
	private Button reload_btn;
	private XListView lv_news;
	private NewsAdapter news_adapter;
	/**
	 * Items backing the adapter. It stays null until a page or the offline cache yields a list;
	 * onLoadMore ignores swipes while it is null.
	 */
	private List<News_List> news_Lists;
	/**
	 * Snapshot of the icon setting taken whenever the adapter is filled, compared again in
	 * resumeData.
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
		initView();
		// initView must come first, since initData and the handler use lv_news.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("alisa", "onResume>>> NewsFragmentImportant> isClick2:" + isClick);
		resumeData();
	}

	private void initView() {
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		lv_news = (XListView) getView().findViewById(R.id.lv_news);
		lv_news.setPullLoadEnable(true);
		reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil
						.isNetworkConnected(getActivity())) {
					hidereLoading();
					// Asks for page 1 again; the reply is handled by case 1, which shows the
					// reload button again if it still gets nothing.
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
					// Code 3 routes the reply to the refresh case, which swaps in a new first
					// page.
					NewsController.getNewsList(type, 1, 20, handler, 3);
				} else {
					Utils.initToast(getActivity(),
							"请检查当前网络连接！");
					// Stops the pull header here because no request was made that could stop it
					// later.
					lv_news.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (null != news_Lists) {
					if (NetworkUtil
							.isNetworkConnected(getActivity())) {
						// Next page is worked out from the item count. With 40 items, (40+19)/20+1
						// = 3; with 25 items, 44/20+1 = 3. With fewer than 20, such as 8 items,
						// 8/20+2 = 2.
						if (news_Lists.size() >= 20) {
							Log.d("NewsFragmentImportant", "页数1："
									+ (news_Lists.size() / 20 + 1));
							NewsController.getNewsList(type,
									(news_Lists.size() + 19) / 20 + 1, 20, handler, 4);
						} else {
							Log.d("NewsFragmentImportant", "页数2："
									+ (news_Lists.size() / 20 + "1"));
							NewsController.getNewsList(type,
									news_Lists.size() / 20 + 2, 20, handler, 4);
						}
					} else {
						Utils.initToast(getActivity(),
								"请检查当前网络连接！");
						// Ends the footer spinner when the load cannot be attempted.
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
				// The flag is inherited from BaseNews. Once set true here, taps are ignored until
				// it is false again.
				if (!isClick) {
					isClick = true;
					Log.d("alisa", "onItemClick>>>  isClick2:" + isClick);
					NewsController.setNewsIsReadedType(getActivity(),news_Lists.get(Integer.parseInt(id+"")).getArt_Code(),news_Lists.get(Integer.parseInt(id+"")).getArt_Code());
					isReaded = true;
					Intent intent = new Intent();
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
	 * No-argument Handler, tied to the looper of the thread creating the fragment, so replies can
	 * update the list views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String reult1 = msg.obj.toString();
				List<News_List> lists1 = JsonUtil.getNewsList(reult1);
				// Empty or unparsable replies leave the current list untouched.
				if (null != lists1 && lists1.size() > 0) {
					news_Lists = lists1;
					NewsController.setNewsJson(getActivity(),
							"news_important_json", reult1);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					// Records when page 1 was last loaded, for the overdue check in resumeData.
					WhatDayUtil.setSleepTime(getActivity(),
							"News_Important");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					lv_news.setVisibility(View.VISIBLE);
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
					// Shows the reload button only if no list has ever been loaded.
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
					NewsController.setNewsJson(getActivity(),
							"news_important_json", reult3);
					news_adapter = new NewsAdapter(getActivity(), news_Lists);
					lv_news.setAdapter(news_adapter);
					WhatDayUtil.setSleepTime(getActivity(),
							"News_Important");
					flag_news_icon = NewsController.getNewsIcon(getActivity());
					Utils.initToast(getActivity(), "数据更新成功！");
				} else {
					Utils.initToast(getActivity(), "请求数据失败！");
				}
				// Runs whether or not the refresh succeeded, turning load-more back on after it
				// may have been switched off at the end of the pages.
				lv_news.setPullLoadEnable(true);
				lv_news.removeFooterView(DensityUtil.dip2px(getActivity(),
						60));
				lv_news.stopRefresh();
				break;
			case 4:
				String result4 = msg.obj.toString();
				Log.d("NewsFragmentImportant", "结果3：" + result4);

				// Shadows the field of the same name, so appending goes through
				// NewsFragmentImportant.this.
				List<News_List> news_Lists = JsonUtil.getNewsList(result4);
				if (null != news_Lists) {
					if (news_Lists.size() > 0) {
						NewsFragmentImportant.this.news_Lists.addAll(news_Lists);
						news_adapter.setNews_Lists(NewsFragmentImportant.this.news_Lists);
						news_adapter.notifyDataSetChanged();
					} else {
						Utils.initToast(getActivity(), "没有更多数据！");
						// An empty page ends paging: load-more stays off until a refresh
						// re-enables it.
						lv_news.setPullLoadEnable(false);
						lv_news.removeFooterView(1);
					}
				} else {
					Utils.initToast(getActivity(), "没有更多数据！");
					lv_news.setPullLoadEnable(false);
					lv_news.removeFooterView(1);
				}
				// Runs on every path so the footer spinner never stays visible.
				lv_news.stopLoadMore();
				break;
			}
		};
	};

	private void initData() {
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			showLoading();
			hidereLoading();
			NewsController.getNewsList(type, 1, 20, handler, 1);
		} else {
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			showLoading();
			// Key matches the one written by cases 1 and 3.
			String result1 = NewsController.getFNewsJson(getActivity(),
					"news_important_json");
			news_Lists = JsonUtil.getNewsList(result1);
			if (null != news_Lists && news_Lists.size() > 0) {
				news_adapter = new NewsAdapter(getActivity(), news_Lists);
				lv_news.setAdapter(news_adapter);
				flag_news_icon = NewsController.getNewsIcon(getActivity());
				lv_news.setVisibility(View.VISIBLE);
			} else {
				// Nothing cached and no network, so only the reload button is shown.
				showreLoading();
			}
			hideLoading();
		}
	}

	private void resumeData() {
		// Redraws the rows if the icon setting changed while the fragment was away.
		if (NewsController.getNewsIcon(getActivity()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// Reloads page 1 through case 1 when the "News_Important" stamp is past WhatDayUtil's
		// limit of 10, but only once a list exists.
		if (NetworkUtil
				.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(),
						"News_Important", 10)) {
			if (null != news_Lists) {
				showLoading();
				NewsController.getNewsList(type, 1, 20, handler, 1);
			}
		}
	}

}
