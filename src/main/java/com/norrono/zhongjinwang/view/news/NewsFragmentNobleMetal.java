/*
 * Shows a pageable news list for category 10 on top of BaseNews, which supplies the layout and the
 * loading and reload overlays that this class only toggles. Pages of 20 rows are requested through
 * NewsController, and each reply returns to the handler field as code 1 (first, retried or resumed
 * load), 3 (pull-to-refresh) or 4 (load-more). The first page's raw JSON is cached for offline
 * start-up. When nothing could be shown, a reload button appears and retries page 1. Clicking a
 * row marks it read and sets isReaded, which makes onResume redraw the list so the read state
 * shows.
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

public class NewsFragmentNobleMetal extends BaseNews {
    private XListView lv_news;
    private NewsAdapter news_adapter;
    /**
     * Stays null until a first page arrives or the cache parses. While it is null, load-more is
     * ignored and a failed load shows the reload button.
     */
    private List<News_List>news_Lists;
    private int type = 10;
    private Button reload_btn;
    /**
     * Set by an item click. It tells resumeData that the adapter must redraw, so the opened item's
     * read state appears.
     */
    private boolean isReaded = false;
    private boolean flag_news_icon;//无图模式开关
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Delegates to BaseNews for the view, which initView then searches for lv_news and
        // reload_btn.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }
    /**
     * 描述：恢复时检查状态，超过刷新间隔则重新请求数据
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeData();
    }
    /**
     * 描述：初始化VIEW
     */
    private void initView() {
        lv_news = (XListView) getView().findViewById(R.id.lv_news);
        lv_news.setPullLoadEnable(true);
        reload_btn = (Button) getView().findViewById(R.id.reload_btn);
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is sent with code 1, so it goes through the same success and failure
                // path as the first load, including hiding the loading overlay.
                if (NetworkUtil.isNetworkConnected(getActivity())) {//有网络
                    hidereLoading();
                    NewsController.getNewsList(type, 1, 20, handler,1);
                }else {//网络没连上
                    Utils.initToast(getActivity(), "请检查当前网络连接！");
                }
            }
        });
        lv_news.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    NewsController.getNewsList(type, 1, 20, handler,3);
                }else {
                    Utils.initToast(getActivity(), "请检查当前网络连接！");
                    lv_news.stopRefresh();
                }
            }
            @Override
            public void onLoadMore() {
                if (news_Lists!=null) {
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        // The page number comes from the current count at 20 rows per page. With
                        // 60 rows it is (60+19)/20+1 = 4, and with 15 rows the else branch gives
                        // 15/20+2 = 2.
                        if (news_Lists.size()>=20) {
                            NewsController.getNewsList(type, (((news_Lists.size() + 19)/20)+1), 20, handler,4);
                        }else {
                            NewsController.getNewsList(type, ((news_Lists.size()/20)+2), 20, handler,4);
                        }
                    }else {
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
                // The body runs only while isClick is false and sets it to true, so a second tap
                // is ignored until isClick is reset.
                if (!isClick) {
                    isClick = true;
                    // The read mark is keyed by the row's art code, which is passed as both
                    // arguments. The row is located through the adapter id, while the intent below
                    // uses position-1.
                    NewsController.setNewsIsReadedType(getActivity(), news_Lists.get(Integer.parseInt(""+id)).getArt_Code(), news_Lists.get(Integer.parseInt(""+id)).getArt_Code());
                    isReaded = true;
                    Intent intent = new Intent();
                    intent.putExtra("News_ReferUrl", news_Lists.get(position-1).getArt_Code());
                    intent.putExtra("news_list", news_Lists.get(position-1));
                    intent.setClass(getActivity(), NewsNewTextActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }
    
    /**
     * 描述：初始化数据(请求数据，读取缓存)
     * 
     * @注意：(加载成功将显示出ListView)
     */
    private void initData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {//有网络
            // The loading overlay is shown and any reload overlay left from an earlier failure is
            // hidden before page 1 is requested. Handler case 1 later hides the loading overlay.
            showLoading();
            hidereLoading();
            NewsController.getNewsList(type, 1, 20, handler,1);
        }else {//网络没连上
            Utils.initToast(getActivity(), "请检查当前网络连接！");
            showLoading();
            // Offline start-up falls back to the JSON that the last successful page-1 reply stored
            // under this key. If that JSON is missing or parses to no rows, the reload button is
            // shown instead.
            String result1 = NewsController.getFNewsJson(getActivity(), "news_NobleMetal_json");
            news_Lists = JsonUtil.getNewsList(result1);
            if (news_Lists != null) {
                if (news_Lists.size()>0) {
                    news_adapter =  new NewsAdapter(getActivity(), news_Lists);
                    lv_news.setAdapter(news_adapter);
                    flag_news_icon = NewsController.getNewsIcon(getActivity());
                    lv_news.setVisibility(View.VISIBLE);
                }else {
                    showreLoading();
                }
            }else {
                showreLoading();
            }
            hideLoading();
        }
    }
    /**
     * 描述：更新重新恢复Activity的数据与状态 
     * 1：无图模式的改变
     * 2: 有网络且超过刷新间隔时重新请求
     */
    private void resumeData() {
        if (NewsController.getNewsIcon(getActivity())!=flag_news_icon) {
            if (news_adapter!=null) {
                news_adapter.notifyDataSetChanged();
            }
        }
        // isReaded can only be true after a row was clicked, which requires a populated list and
        // therefore an existing adapter.
        if (isReaded) {
            news_adapter.notifyDataSetChanged();
        }
        // The key and 10 are passed to WhatDayUtil to decide whether the last recorded load is
        // stale; cases 1 and 3 reset that record through setSleepTime.
        if (NetworkUtil.isNetworkConnected(getActivity())&&WhatDayUtil.isovertime(getActivity(), "News_noble_metal", 10)) {
            if (news_Lists!=null) {
                showLoading();
                NewsController.getNewsList(type, 1, 20, handler,1);
            }
        }
    }
    
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // On a non-empty page 1, the reply replaces the list, refreshes the cache and
                // resets the timer. On failure, the reload button appears only if nothing was ever
                // loaded, so existing rows stay usable.
                String reult1 = msg.obj.toString();
                List<News_List> lists1 = JsonUtil.getNewsList(reult1);
                if (lists1 != null) {
                    if (lists1.size()>0) {
                        news_Lists = lists1;
                        NewsController.setNewsJson(getActivity(), "news_NobleMetal_json", reult1);
                        news_adapter =  new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_noble_metal");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        lv_news.setVisibility(View.VISIBLE);
                    }else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                        if (news_Lists == null) {
                            showreLoading();
                        }
                    }
                }else {
                    Utils.initToast(getActivity(), "请求数据失败！");
                    if (news_Lists == null) {
                        showreLoading();
                    }
                }
                // This runs on every outcome, so the loading overlay from initData, resumeData or
                // the reload button is always cleared.
                hideLoading();
                break;
            case 3:
                String reult3 = msg.obj.toString();
                // The list field is assigned only from a non-empty reply, so after a failed
                // refresh it still holds the rows the adapter shows.
                List<News_List> lists3 = JsonUtil.getNewsList(reult3);
                if (lists3 != null) {
                    if (lists3.size()>0) {
                        news_Lists = lists3;
                        NewsController.setNewsJson(getActivity(), "news_NobleMetal_json", reult3);
                        news_adapter =  new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_noble_metal");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        Utils.initToast(getActivity(), "数据更新成功！");
                    }else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                    }
                }else {
                    Utils.initToast(getActivity(), "请求数据失败！");
                }
                // These calls restore the load-more state that case 4 switches off after an empty
                // page.
                lv_news.setPullLoadEnable(true);
                lv_news.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                lv_news.stopRefresh();
                break;
            case 4:
                String result4 = msg.obj.toString();
                List<News_List> news_Lists1 = JsonUtil.getNewsList(result4);
                if (news_Lists1 != null) {
                    if (news_Lists1.size()>0) {
                        // Appends to the existing list. onLoadMore only sends code 4 when
                        // news_Lists is non-null.
                        news_Lists.addAll(news_Lists1);
                        news_adapter.setNews_Lists(news_Lists);
                        news_adapter.notifyDataSetChanged();
                    }else {
                        // An empty page disables pull-to-load until the next refresh in case 3. An
                        // unparsable reply shows the same toast but leaves load-more enabled.
                        Utils.initToast(getActivity(), "没有更多数据！");
                        lv_news.setPullLoadEnable(false);
                        lv_news.removeFooterView(1);
                    }
                }else {
                    Utils.initToast(getActivity(), "没有更多数据！");
                }
                // This stops the footer animation on every outcome.
                lv_news.stopLoadMore();
                break;
            default:
                break;
            }
        };
    };
}
