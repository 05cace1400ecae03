/*
 * Shows a pageable news list for category 6 in an XListView, requesting pages of 20 rows through
 * NewsController and caching the raw JSON of the first page for offline start-up. Every reply
 * comes back to the handler field with one of three codes: 1 for the first or resumed load, 3 for
 * pull-to-refresh and 4 for load-more. initView must run before initData, because both data paths
 * write to lv_news and fl_fragmen. The listeners, onResume and the handler all share news_Lists,
 * news_adapter and flag_news_icon. The list is replaced only by a non-empty first page and
 * otherwise grows by appending load-more pages.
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

/*****************************************************************
 * 
 * 描述：投资方式
 * 
 *****************************************************************/
public class NewsFragmentInvestment extends Fragment {
    private View view;
    private XListView lv_news;
    private NewsAdapter news_adapter;
    /**
     * Stays null until a first page arrives or the cache parses. Load-more does nothing while it
     * is null, and resumeData only reloads once it is set.
     */
    private List<News_List>news_Lists;
    /**
     * Sent as the first argument of every getNewsList call from this fragment.
     */
    private int type = 6;//分类
    private FrameLayout fl_fragmen;
    private boolean flag_news_icon;//无图模式开关
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a recreated view hierarchy reuses the same
        // list and adapter instead of inflating a new layout.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_news_content, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned for re-attachment.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up through getView(), so this must run after onCreateView has returned
        // the layout.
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
     * 
     * @注意：(fl_fragmen 加载层)
     */
    private void initView() {
        lv_news = (XListView) getView().findViewById(R.id.lv_news);
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        lv_news.setPullLoadEnable(true);
        lv_news.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    // Always requests page 1, and the reply is handled by case 3, which replaces
                    // the list instead of appending to it.
                    NewsController.getNewsList(type, 1, 20, handler,3);
                }else {
                    Utils.initToast(getActivity(), "请检查当前网络连接！");
                    lv_news.stopRefresh();
                }
            }
            @Override
            public void onLoadMore() {
                // Without a loaded list there is no page count to extend, so the gesture is
                // ignored.
                if (news_Lists!=null) {
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        // Page number from the current count at 20 per page: 40 items give page
                        // (40+19)/20+1 = 3, 25 items give page 3, and 20 items give page 2.
                        if (news_Lists.size()>=20) {
                            NewsController.getNewsList(type, (((news_Lists.size()+19)/20)+1), 20, handler,4);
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
                Intent intent = new Intent();
                // Item positions run one past the data index, so position 1 opens
                // news_Lists.get(0).
                intent.putExtra("News_ReferUrl", news_Lists.get(position-1).getArt_Code());
                // The item itself is passed as a Parcelable, which News_List implements.
                intent.putExtra("news_list", news_Lists.get(position-1));
                intent.setClass(getActivity(), NewsNewTextActivity.class);
                getActivity().startActivity(intent);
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
            // Shows the loading layer; handler case 1 hides it again whether the request succeeds
            // or fails.
            fl_fragmen.setVisibility(View.VISIBLE);
            NewsController.getNewsList(type, 1, 20, handler,1);
        }else {//网络没连上
            Utils.initToast(getActivity(), "请检查当前网络连接！");
            fl_fragmen.setVisibility(View.VISIBLE);
            // Offline start-up falls back to the JSON that the last successful page-1 reply stored
            // under this key.
            String result1 = NewsController.getFNewsJson(getActivity(), "news_investment_json");
            news_Lists = JsonUtil.getNewsList(result1);
            if (news_Lists != null) {
                if (news_Lists.size()>0) {
                    news_adapter =  new NewsAdapter(getActivity(), news_Lists);
                    lv_news.setAdapter(news_adapter);
                    // Records the no-image setting that the adapter was built under, so resumeData
                    // can detect a later change.
                    flag_news_icon = NewsController.getNewsIcon(getActivity());
                    lv_news.setVisibility(View.VISIBLE);
                }
            }
            fl_fragmen.setVisibility(View.GONE);
        }
    }
    /**
     * 描述：更新重新恢复Activity的数据与状态 
     * 1：无图模式的改变
     * 2: 有网络且超过刷新间隔时重新请求
     */
    private void resumeData() {
        // If the no-image setting changed while the fragment was in the background, redrawing the
        // rows makes them follow the new setting.
        if (NewsController.getNewsIcon(getActivity())!=flag_news_icon) {
            if (news_adapter!=null) {
                news_adapter.notifyDataSetChanged();
            }
        }
        // The key and 10 are passed to WhatDayUtil to decide whether the last recorded load is
        // stale; handler cases 1 and 3 reset that record through setSleepTime.
        if (NetworkUtil.isNetworkConnected(getActivity())&&WhatDayUtil.isovertime(getActivity(), "News_Investment", 10)) {//有网络
            // Only reloads once a list exists, so a fragment with nothing loaded is not refreshed
            // automatically from here.
            if (news_Lists!=null) {
                fl_fragmen.setVisibility(View.VISIBLE);
                NewsController.getNewsList(type, 1, 20, handler,1);
            }
        }
    }
    
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, and the UI updates below run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // A successful non-empty page 1 replaces the list, overwrites the offline cache
                // and resets the refresh timer. An empty or unparsable reply only shows a toast
                // and leaves the current rows in place.
                String reult1 = msg.obj.toString();
                List<News_List> lists1 = JsonUtil.getNewsList(reult1);
                if (lists1 != null) {
                    if (lists1.size()>0) {
                        news_Lists = lists1;
                        NewsController.setNewsJson(getActivity(), "news_investment_json", reult1);
                        news_adapter =  new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_Investment");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        lv_news.setVisibility(View.VISIBLE);
                    }else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                    }
                }else {
                    Utils.initToast(getActivity(), "请求数据失败！");
                }
                // This runs on success and failure alike, so the loading layer never stays up
                // after a reply.
                fl_fragmen.setVisibility(View.GONE);
                break;
            case 3:
                String reult3 = msg.obj.toString();
                // The list field is assigned only from a non-empty reply, so after a failed
                // refresh it still holds the rows the adapter shows.
                List<News_List> lists3 = JsonUtil.getNewsList(reult3);
                if (lists3 != null) {
                    if (lists3.size()>0) {
                        news_Lists = lists3;
                        NewsController.setNewsJson(getActivity(), "news_investment_json", reult3);
                        news_adapter =  new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_Investment");
                        flag_news_icon = NewsController.getNewsIcon(getActivity());
                        Utils.initToast(getActivity(), "数据更新成功！");
                    }else {
                        Utils.initToast(getActivity(), "请求数据失败！");
                    }
                }else {
                    Utils.initToast(getActivity(), "请求数据失败！");
                }
                // These calls undo what case 4 does on an empty page, so pull-to-load works again
                // after a fresh page 1.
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
                        // news_Lists is non-null, so the list is not null here.
                        news_Lists.addAll(news_Lists1);
                        news_adapter.setNews_Lists(news_Lists);
                        news_adapter.notifyDataSetChanged();
                    }else {
                        Utils.initToast(getActivity(), "没有更多数据！");
                        // An empty page is taken as the end of the feed, so pull-to-load stays off
                        // until a refresh in case 3 turns it back on.
                        lv_news.setPullLoadEnable(false);
                        lv_news.removeFooterView(1);
                    }
                }else {
                    Utils.initToast(getActivity(), "请求数据失败！");
                }
                // This stops the footer animation on every outcome, including a failed parse.
                lv_news.stopLoadMore();
                break;
            default:
                break;
            }
        };
    };
}
