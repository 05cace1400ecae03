/*
 * Shows the list of type 12 news, caching each successful first load or refresh as JSON under
 * "news_exposure_json" for offline use and stamping "News_Exposure" for the staleness check in
 * onResume. Requests go through NewsController.getNewsList tagged 1, 3 or 4, and the handler
 * switches on the same tags to replace or extend news_Lists. Loading and reload indicators come
 * from the inherited showLoading, hideLoading, showreLoading and hidereLoading. reload_btn repeats
 * the first load when no list could be shown. Opening an article records it as read and sets
 * isReaded, so later resumes redraw the rows. initView has to run before initData, because both
 * use lv_news and the reload controls.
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
 * @function 新闻独家
 */
public class NewsFragmentExposure extends BaseNews {
    private int type = 12;// 新闻type
    private XListView lv_news;//新闻列表
    private List<News_List> news_Lists;//新闻list
    private NewsAdapter news_adapter;
    private boolean flag_news_icon;//判断图标设置改变
    private Button reload_btn;//重新获取
    /**
     * Set by an article click and never cleared in this class, so from then on every resume
     * redraws the list.
     */
    private boolean isReaded = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // View creation is left entirely to BaseNews.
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

    /**
     * @function 界面刷新
     */
    private void resumeData() {
        if (NewsController.getNewsIcon(getActivity()) != flag_news_icon) {
            if (news_adapter != null) {
                news_adapter.notifyDataSetChanged();
            }
        }
       // After an article has been opened, rows are redrawn so its read state can show.
       // news_adapter exists here because a click needs a loaded list.
       if (isReaded) {
            news_adapter.notifyDataSetChanged();
        }

        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Refetches only when the "News_Exposure" stamp is overtime and a list already exists,
            // so the first resume doesn't repeat initData's pending request.
            if (WhatDayUtil.isovertime(getActivity(), "News_Exposure", 10)) {
                if (news_Lists != null) {
                    showLoading();
                    NewsController.getNewsList(type, 1, 20, handler, 1);
                }

            }
        }

    }

    /**
     * @function 初始化数据
     */
    private void initData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Online: show loading and hide the reload control, then request page 1 with tag 1.
            showLoading();
            hidereLoading();
            NewsController.getNewsList(type, 1, 20, handler, 1);
        } else {
            Utils.initToast(getActivity(), "请检查当前网络连接！");
            showLoading();
            // Offline: use the cached JSON. With nothing usable, the reload control is shown
            // instead of the list.
            String result1 = NewsController.getFNewsJson(getActivity(),
                    "news_exposure_json");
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
     * @function 初始化控件
     */
    private void initView() {
        lv_news = (XListView) getView().findViewById(R.id.lv_news);
        lv_news.setPullLoadEnable(true);
        reload_btn = (Button) getView().findViewById(R.id.reload_btn);
        // Retries the first load with tag 1; if the handler still gets no list and none was ever
        // loaded, it shows the control again.
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    hidereLoading();
                    NewsController.getNewsList(type, 1, 20, handler, 1);
                } else {
                    Utils.initToast(getActivity(), "请检查当前网络连接！");
                }
            }
        });
        lv_news.setXListViewListener(new XListView.IXListViewListener() {

            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    NewsController.getNewsList(type, 1, 20, handler, 3);
                } else {
                    Utils.initToast(getActivity(), "请检查当前网络连接！");
                    lv_news.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
             // Nothing is requested before a list exists, because case 4 appends to news_Lists.
             if (news_Lists!= null) {
		        if (NetworkUtil.isNetworkConnected(getActivity())) {
                if (news_Lists.size() >= 20) {
            // With 20 or more items the page is (size + 19) / 20 + 1; for example, 20 items gives
            // 39 / 20 + 1 = 2.
            NewsController.getNewsList(type, (news_Lists.size() + 19) / 20 + 1,
                    20, handler, 4);
        } else {
            // Under 20 items the page is 2; for example, 12 items gives 12 / 20 + 2 = 2.
            NewsController.getNewsList(type, news_Lists.size() / 20 + 2,
                    20, handler, 4);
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
               // Handles the click only while the inherited isClick flag is false, and sets it
               // before doing anything else.
               if (!isClick) {
				isClick = true;
           		// Marks the article as read by its article code, indexing news_Lists with the row
           		// id.
           		NewsController.setNewsIsReadedType(
            			getActivity(),
            			news_Lists.get(Integer.parseInt(id + "")).getArt_Code(),
            			news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
                isReaded = true;
                Intent intent = new Intent();
                // The item passed to NewsNewTextActivity is taken at position - 1, since row
                // positions run one ahead of news_Lists indices.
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
     * @function 请求数据
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Tag 1 (first load, reload or resume refetch): a non-empty result replaces the
                // list, is cached and restamps "News_Exposure". On failure, the reload control
                // appears only if no list was ever loaded, so an existing list stays on screen.
                case 1:
                    String reult1 = msg.obj.toString();
                    List<News_List> lists1 = JsonUtil.getNewsList(reult1);
                    if (lists1 != null && lists1.size() > 0) {
                        news_Lists = lists1;
                        NewsController.setNewsJson(getActivity(),
                                "news_exposure_json", reult1);
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_Exposure");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        lv_news.setVisibility(View.VISIBLE);
                    } else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                        if (news_Lists == null) {
                            showreLoading();
                        }
                    }
                    // Loading ends in both outcomes.
                    hideLoading();
                    break;
                // Tag 3 (pull-to-refresh) replaces the list as tag 1 does and shows a success
                // toast. It then re-enables load-more, which an empty tag 4 page may have turned
                // off, and stops the refresh header.
                case 3:
                    String reult3 = msg.obj.toString();
                    List<News_List> lists3 = JsonUtil.getNewsList(reult3);

                    if (lists3 != null && lists3.size() > 0) {
                        news_Lists = lists3;
                        NewsController.setNewsJson(getActivity(),
                                "news_exposure_json", reult3);
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_Exposure");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        Utils.initToast(getActivity(), "数据更新成功！");
                    } else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                    }
                    lv_news.setPullLoadEnable(true);
                    lv_news.removeFooterView(DensityUtil.dip2px(
                            getActivity(), 60));
                    lv_news.stopRefresh();
                    break;
                // Tag 4 (load more): a non-empty page is appended and handed to the adapter, and
                // an empty page ends paging by turning load-more off. A null parse only shows the
                // no-more-data toast and leaves paging on. stopLoadMore runs in every branch.
                case 4:

                    String result4 = msg.obj.toString();
                    List<News_List> lists4 = JsonUtil.getNewsList(result4);
                    if (lists4 != null) {

                		if (lists4.size() > 0) {
								news_Lists.addAll(lists4);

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
                    lv_news.stopLoadMore();
                    break;

                default:
                    break;
            }

        }
    };
}
