/*
 * Shows a pull-to-refresh list of type 8 news, filled from the network or, when offline, from the
 * JSON last saved under "news_data_json". Every request goes through NewsController.getNewsList
 * with a tag: 1 for the first load, 3 for refresh and 4 for loading more. The handler field
 * switches on those same values to parse the reply with JsonUtil and either rebuild or extend
 * news_Lists and its adapter. Successful first loads and refreshes save the raw JSON and stamp the
 * "News_Data" time, which onResume checks before fetching again. initView must run before
 * initData, since the request paths and the handler all use lv_news and fl_fragmen.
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

/**
 * @function 新闻动态
 */
public class NewsFragmentData extends Fragment {
    private int type = 8;// 新闻type
    private XListView lv_news;//新闻列表
    private FrameLayout fl_fragmen;//加载中
    private List<News_List> news_Lists;//新闻list
    private NewsAdapter news_adapter;
    /**
     * Icon setting captured when the adapter was last built; resumeData compares it with the
     * current setting to decide whether rows need redrawing.
     */
    private boolean flag_news_icon;//判断图标设置改变
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in the field, so the same view object is returned each time
        // the fragment's view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_news_content, null);
        }
        // A reused view may still be attached to its old container, and Android lets a view have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);
        return view;
    }
    private View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView comes first because initData's offline branch sets the adapter on lv_news and
        // toggles fl_fragmen.
        initView();
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        resumeData();
    }

    /**
     * @function 界面更新
     */
    private void resumeData() {
        // Rows are redrawn when the icon setting changed while the fragment was away; the adapter
        // is still null if no list has loaded yet.
        if (NewsController.getNewsIcon(getActivity()) != flag_news_icon) {
            if (news_adapter != null) {
                news_adapter.notifyDataSetChanged();
            }
        }
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            // Refetches only when the "News_Data" stamp set by the handler is overtime by
            // WhatDayUtil's check and a list already exists. On the first resume after an online
            // initData the list is still null, so the request already pending is not repeated.
            if (WhatDayUtil.isovertime(getActivity(), "News_Data", 10)) {
                if (news_Lists != null) {
                    fl_fragmen.setVisibility(View.VISIBLE);
                    NewsController.getNewsList(type, 1, 20, handler, 1);
                }

            }
        }

    }

    /**
     * @function 初始化数据
     */
    private void initData() {
        // Online: show the loading overlay and request page 1 of 20 items with tag 1; the handler
        // hides the overlay when the reply arrives.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            fl_fragmen.setVisibility(View.VISIBLE);
            NewsController.getNewsList(type, 1, 20, handler, 1);
        } else {
            Utils.initToast(getActivity(), "请检查当前网络连接！");
            fl_fragmen.setVisibility(View.VISIBLE);
          // Offline: fall back to the JSON the handler saved after the last successful load. If
          // nothing parses to a non-empty list, the list stays hidden.
          String result1 = NewsController.getFNewsJson(getActivity(),
                  "news_data_json");
          news_Lists = JsonUtil.getNewsList(result1);
          if (news_Lists != null && news_Lists.size() > 0) {
              news_adapter = new NewsAdapter(getActivity(), news_Lists);
              lv_news.setAdapter(news_adapter);
              flag_news_icon = NewsController.getNewsIcon(getActivity());
              lv_news.setVisibility(View.VISIBLE);
          }
            fl_fragmen.setVisibility(View.GONE);
        }
    }

    /**
     * @function 初始化控件
     */
    private void initView() {
        lv_news = (XListView) getView().findViewById(R.id.lv_news);
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        lv_news.setPullLoadEnable(true);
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
             // Load-more does nothing until a list exists, because case 4 appends to news_Lists.
             if (news_Lists!= null) {
		        if (NetworkUtil.isNetworkConnected(getActivity())) {
                // Page number comes from how many items are already held, 20 per page. For
                // example, 40 items gives (40 + 19) / 20 + 1 = page 3, and 45 items gives page 4.
                if (news_Lists.size() >= 20) {
            NewsController.getNewsList(type, (news_Lists.size() + 19) / 20 + 1,
                    20, handler, 4);
        } else {
            // Below 20 items the next page is always 2; for example, 15 items gives 15 / 20 + 2 =
            // 2.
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
               Intent intent = new Intent();
               // Row positions run one ahead of news_Lists indices, hence position - 1; both the
               // article code and the item itself go to NewsNewTextActivity.
               intent.putExtra("News_ReferUrl", news_Lists.get(position - 1)
                       .getArt_Code());
               intent.putExtra("news_list", news_Lists.get(position - 1));
               intent.setClass(getActivity(), NewsNewTextActivity.class);
               getActivity().startActivity(intent);

           }

       });
    }

    /**
     * handler
     * @function 请求数据
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Tag 1 (first load or resume refetch): a non-empty result replaces the list, is
                // cached under "news_data_json", gets a new adapter and refreshes the "News_Data"
                // stamp. An empty or unparsable reply keeps the old list and only shows a toast.
                case 1:
                    String reult1 = msg.obj.toString();
                    List<News_List> lists1 = JsonUtil.getNewsList(reult1);
                    if (lists1 != null && lists1.size() > 0) {
                        news_Lists = lists1;
                        NewsController.setNewsJson(getActivity(),
                                "news_data_json", reult1);
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_Data");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        lv_news.setVisibility(View.VISIBLE);
                    } else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                    }
                    // The overlay is hidden whether or not the load succeeded.
                    fl_fragmen.setVisibility(View.GONE);
                    break;
                // Tag 3 (pull-to-refresh) replaces the list as tag 1 does and adds a success
                // toast. Afterwards load-more is re-enabled, since an empty tag 4 page may have
                // switched it off, and the refresh header is stopped.
                case 3:
                    String reult3 = msg.obj.toString();
                    List<News_List> lists3 = JsonUtil.getNewsList(reult3);

                    if (lists3 != null && lists3.size() > 0) {
                        news_Lists = lists3;
                        NewsController.setNewsJson(getActivity(),
                                "news_data_json", reult3);
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_Data");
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
                // Tag 4 (load more): a non-empty page is appended to the existing list, while an
                // empty page marks the end and switches load-more off. A null parse counts as a
                // failed request. stopLoadMore runs in every branch.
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
            Utils.initToast(getActivity(), "请求数据失败！");
        }
                    lv_news.stopLoadMore();
                    break;

                default:
                    break;
            }

        }
    };
}
