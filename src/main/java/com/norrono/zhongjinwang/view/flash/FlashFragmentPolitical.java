/*
 * Shows a pull-to-refresh list of flash news for the "政经要闻" category, fetched through
 * FlashController and parsed by JsonUtil. Each request carries the fragment's handler and a code,
 * and handleMessage switches on that code: 0 and 1 replace the list, and 2 appends to it. The
 * list, the adapter and the inflated view live in fields, so coming back to the fragment reuses
 * loaded data. First loads and refreshes save the raw JSON under "Flash_Political_json", and
 * onActivityCreated reads it back when there is no network.
 */
package com.norrono.zhongjinwang.view.flash;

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

import com.norrono.zhongjinwang.adapter.flash.FlashListAdapters;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;
import java.util.Map;

/**
 * 政经要闻
 */
public class FlashFragmentPolitical extends Fragment
{
    /**
     * Inflated once and kept, so each later onCreateView returns the same layout with its list
     * already set up.
     */
    private View             view;
    // 请求的分类
    private String           category = "政经要闻";
    private FrameLayout      fl_fragmen;
    private XListView        lv_flash;
    private FlashListAdapters adapter;
    /**
     * Backs the adapter. It stays null until a non-empty response arrives, and that null is what
     * makes onActivityCreated send the first request.
     */
    private List<FlashList>  flashs;
    private Map<String, Boolean> map;
    // 跳转到详情页后为false，恢复时不刷新
    private boolean flag = false;
    private int postion = 0;
    private int last_postion = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        if(view==null){
            view = inflater.inflate(R.layout.activity_flash_content, null);
        }
        // A View can have only one parent, so the cached view is detached from the container it
        // was last added to before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();  
        if(parent!=null){  
            parent.removeView(view);  
        }  
        return view;
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    // initView needs getView(), which is set only after onCreateView returns. Running it once
	    // keeps the listeners from being attached again when the cached view is reused.
	    if(lv_flash==null){
	        //初始化
	        initView();
	    }
		if(NetworkUtil.isNetworkConnected(getActivity())){
			// With a network, data already held is shown again without a request. Only a fragment
			// that has nothing yet asks for the first 20 items, using the current time as the
			// cursor and code 0.
			if(flashs==null){
			    FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"),20, category, handler, 0);
			}else{
				if(adapter!=null){
			    	lv_flash.setAdapter(adapter);
			    }else{
			    	if(flashs!=null&&!flashs.isEmpty()){
			    		map = FlashController.getListDayOne(flashs);
			    		adapter = new FlashListAdapters(getActivity(), flashs);
			    		lv_flash.setAdapter(adapter);
			    	}
			    }
			}
		}else{
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			// With no network, the list is rebuilt from the JSON saved by the last successful
			// load.
			String result = FlashController.getFlashJson(getActivity(), "Flash_Political_json");
			if(result!=null&&!"".equals(result)){
				flashs = JsonUtil.getFlashList(result);
				if(flashs!=null&&!flashs.isEmpty()){
					map = FlashController.getListDayOne(flashs);
		    		adapter = new FlashListAdapters(getActivity(), flashs);
		    		lv_flash.setAdapter(adapter);
		    		fl_fragmen.setVisibility(View.GONE);
					lv_flash.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * A reload needs flag to be true, a network, a true Utils.getTimeUnix check and loaded data.
	 * flag starts false and an item click clears it, so those resumes skip the reload, and the
	 * last line sets it again.
	 */
	@Override
	public void onResume() {
	    //判断是不是跳页了，如果没跳页才刷新
        if(flag&&NetworkUtil.isNetworkConnected(getActivity())&&Utils.getTimeUnix(getActivity(), "Flash_Political", 10)){
        	if(flashs!=null){
        	   FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"),20, category, handler, 0);
           	   // The overlay stays visible until case 0 of the handler hides it, whatever the
           	   // response.
           	   fl_fragmen.setVisibility(View.VISIBLE);
        	}
        }
        super.onResume();
        flag = true;
	}
    // 初始化控件
    private void initView()
    {
        fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        lv_flash = (XListView) getView().findViewById(R.id.lv_flash);
        lv_flash.setPullRefreshEnable(true);
        lv_flash.setPullLoadEnable(true);
        
        lv_flash.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
            	
            	// The list is indexed with position - 1, so the row at list position 1 shows
            	// flashs.get(0).
            	String url = flashs.get(position-1).getNews_ReferUrl();
            	if(url!=null&&!"".equals(url)){
            		Intent intent = new Intent();  
            		intent.putExtra("News_ReferUrl",flashs.get(position-1).getNews_ReferUrl());  
            		intent.setClass(getActivity(), FlashNewTextActivity.class);   
            		getActivity().startActivity(intent);
            		flag = false;
            	}
            }
        });
        // 监听加载
        lv_flash.setXListViewListener(new XListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                if(NetworkUtil.isNetworkConnected(getActivity())){
                    // Pull-refresh stays off until case 1 turns it back on, so a second pull
                    // cannot send another request while one is pending.
                    FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"),20, category, handler, 1);
                    lv_flash.setPullRefreshEnable(false);
                }else{
                    Utils.initToast(getActivity(), "请检查当前网络连接！");
                    lv_flash.stopRefresh();
                }
            }

            @Override
            public void onLoadMore()
            {
            	if(NetworkUtil.isNetworkConnected(getActivity())){
            	    // The next page starts from the update time of the last item held; with 40
            	    // items loaded, the cursor is flashs.get(39).getUpdateTime(). Loading stays
            	    // off until case 2 answers.
            	    FlashController.getList(flashs.get(flashs.size()-1).getUpdateTime(),20, category, handler, 2);
            	    lv_flash.setPullLoadEnable(false);
            	}else{
            		Utils.initToast(getActivity(), "请检查当前网络连接！");
               	    lv_flash.stopLoadMore();
            	}
            }
        });

    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // msg.obj holds the response text, and msg.what repeats the last argument given to
            // FlashController.getList.
            switch (msg.what)
            {
            // 首次加载
            case 0:
                String result = msg.obj.toString();
                // flashs is replaced only by a non-empty list. If the first load fails it stays
                // null, which makes onActivityCreated request the list again next time.
                List<FlashList> loaded =JsonUtil.getFlashList(result);
                if(loaded!=null&&loaded.size()>0){
                	flashs = loaded;
                	map = FlashController.getListDayOne(flashs);
	            	adapter = new FlashListAdapters(getActivity(), flashs);
	                lv_flash.setAdapter(adapter);
	                flag = true;
                    lv_flash.setVisibility(View.VISIBLE);
                    FlashController.setFlashJson(getActivity(), "Flash_Political_json", result);
                }else{
                	Utils.initToast(getActivity(), "请求失败！");
                }
                // These steps also run after a failure, so the overlay is hidden and both pull
                // gestures work again, letting the user retry.
                fl_fragmen.setVisibility(View.GONE);
                lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                Utils.setTimeUnix(getActivity(), "Flash_Political");
                lv_flash.setPullLoadEnable(true);
            	lv_flash.setPullRefreshEnable(true);
                break;
            // 刷新
            case 1:
                String results = msg.obj.toString();
                List<FlashList> fresh = JsonUtil.getFlashList(results);
                // A non-empty refresh replaces the whole list with a new adapter and overwrites
                // the saved JSON, so the offline copy matches the first page last received.
                if(fresh!=null&&fresh.size()>0){
                	flashs = fresh;
                	FlashController.setFlashJson(getActivity(), "Flash_Political_json", results);
                	map = FlashController.getListDayOne(flashs);
                	adapter = new FlashListAdapters(getActivity(), flashs);
                    lv_flash.setAdapter(adapter);
                    Utils.initToast(getActivity(), "数据刷新成功！");
                    Utils.setTimeUnix(getActivity(), "Flash_Political");
            	    lv_flash.removeFooterView(60);
                }else{
                	// A null list reports failure. An empty one is treated as a refresh with
                	// nothing new and keeps the current items.
                	if(fresh==null){
                		Utils.initToast(getActivity(), "请求失败！");
                	}else{
                		 lv_flash.removeFooterView(1);
                	}
                }
                lv_flash.stopRefresh();
                lv_flash.setPullRefreshEnable(true);
            	lv_flash.setPullLoadEnable(true);
            	lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                break;
            // 加载更多
            case 2:
                String resultsBuff = msg.obj.toString();
                List<FlashList> flashsBuff = JsonUtil.getFlashList(resultsBuff);
                if(flashsBuff!=null&&flashsBuff.size()>0){
                	// New items are appended to the same list and the existing adapter is
                	// notified. The saved JSON is not updated, so offline mode restores only the
                	// first page.
                	flashs.addAll(flashsBuff);
                	map = FlashController.getListDayOne(flashs);
                    adapter.setFlashs(flashs);
                    adapter.notifyDataSetChanged();
                    lv_flash.setPullLoadEnable(true);
                    lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                }else{
                	// An empty page means the end was reached, so load-more stays off until a
                	// first load or a refresh turns it back on. A null result turns it back on so
                	// the user can pull again.
                	if(flashsBuff!=null){
                        Utils.initToast(getActivity(), "没有更多数据！");
                        lv_flash.removeFooterView(1);
                        lv_flash.setPullLoadEnable(false);
                	}else{
                        Utils.initToast(getActivity(), "请求失败！");
                        lv_flash.setPullLoadEnable(true);
                        lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                	}
                }
                break;
            }
        }
    };
}
