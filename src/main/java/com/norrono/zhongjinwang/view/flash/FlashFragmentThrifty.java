/*
 * Lists flash news for the "经济数据" category with pull-to-refresh and paging. initView wires the
 * list gestures to FlashController.getList, passing the shared handler and a code that
 * handleMessage switches on: 0 and 1 replace flashs with a fresh first page, and 2 appends the
 * next page. Loaded items, the adapter and the inflated view are kept in fields when the view is
 * recreated. The last first-page JSON is saved under "Flash_Thrifty_json" for use when offline.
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
 * 经济数据
 */
public class FlashFragmentThrifty extends Fragment
{
    /**
     * Kept between calls so the fragment inflates its layout only once.
     */
    private View             view;
    // 请求的分类
    private String           category = "经济数据";
    private FrameLayout      fl_fragmen;
    private XListView        lv_flash;
    private FlashListAdapters adapters;
    /**
     * Null until the first non-empty response. onActivityCreated takes null as the signal to
     * request the first page.
     */
    private List<FlashList>  flashs;
    private Map<String, Boolean> map;
    // 跳转到详情页后为false，恢复时不刷新
    private boolean flag = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        if(view==null){
            view = inflater.inflate(R.layout.activity_flash_content, null);
        }
        // Removing the cached view from its old parent is required, because a View that still has
        // a parent cannot be added to another one.
        ViewGroup parent = (ViewGroup) view.getParent();  
        if(parent!=null){  
            parent.removeView(view);  
        }  
        return view;
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    // Guarded so the listeners are set up once. It runs here rather than in onCreateView
	    // because it looks up views through getView().
	    if(lv_flash==null){
	        //初始化
	        initView();
	    }
		if(NetworkUtil.isNetworkConnected(getActivity())){
			if(flashs==null){
			    FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"),20, category, handler, 0);
			}else{
				// Held data is shown again without a network request: the existing adapter is
				// reattached, or a new one is built if only the list survived.
				if(adapters!=null){
			    	lv_flash.setAdapter(adapters);
			    }else{
			    	if(flashs!=null&&!flashs.isEmpty()){
			    		map = FlashController.getListDayOne(flashs);
			    		adapters = new FlashListAdapters(getActivity(), flashs);
			    		lv_flash.setAdapter(adapters);
			    	}
			    }
			}
		}else{
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			// The offline path loads the saved JSON, if any.
			String result = FlashController.getFlashJson(getActivity(), "Flash_Thrifty_json");
			if(result!=null&&!"".equals(result)){
				// A non-empty cached list is shown directly and the overlay is hidden. An empty or
				// missing cache leaves the views as they are.
				flashs = JsonUtil.getFlashList(result);
				if(flashs!=null&&!flashs.isEmpty()){
					map = FlashController.getListDayOne(flashs);
					adapters = new FlashListAdapters(getActivity(), flashs);
					lv_flash.setAdapter(adapters);
		    		fl_fragmen.setVisibility(View.GONE);
					lv_flash.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * A reload needs flag to be true, a network, a true Utils.getTimeUnix check for
	 * "Flash_Thrifty" and a non-null list. flag starts false and is cleared by an item click, so
	 * those resumes skip the reload, and the last line sets it again.
	 */
	@Override
	public void onResume() {
	    //判断是不是跳页了，如果没跳页才刷新
        if(flag&&NetworkUtil.isNetworkConnected(getActivity())&&Utils.getTimeUnix(getActivity(), "Flash_Thrifty", 10)){
        	if(flashs!=null){
        	   FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"),20, category, handler, 0);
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
            	
            	// Clicked rows map to flashs at position - 1; for example, the row at position 3
            	// opens flashs.get(2). Rows with a null or empty URL do nothing.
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
                    // Refresh asks for the newest 20 items with code 1 and turns the gesture off
                    // until the handler answers.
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
            	    // Paging continues from the update time of the last item held, with code 2. If
            	    // 20 items are loaded, the cursor comes from flashs.get(19).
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
            // The response text arrives in msg.obj and is parsed by JsonUtil.getFlashList. Each
            // case treats null as a failure and an empty list as no items.
            switch (msg.what)
            {
            // 首次加载
            case 0:
                String result = msg.obj.toString();
                List<FlashList> loaded =JsonUtil.getFlashList(result);
                if(loaded!=null&&loaded.size()>0){
                	flashs = loaded;
                	// Saving the raw response lets a later offline start rebuild this page.
                	FlashController.setFlashJson(getActivity(), "Flash_Thrifty_json", result);
                	map = FlashController.getListDayOne(flashs);
	            	adapters = new FlashListAdapters(getActivity(), flashs);
	            	flag = true;
	                lv_flash.setAdapter(adapters);
                    lv_flash.setVisibility(View.VISIBLE);
                }else{
                	Utils.initToast(getActivity(), "请求失败！");
                }
                // These steps run after both outcomes: they hide the overlay, record the time
                // checked in onResume and turn both gestures back on, so a failed load can be
                // retried.
                fl_fragmen.setVisibility(View.GONE);
                lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                Utils.setTimeUnix(getActivity(), "Flash_Thrifty");
                lv_flash.setPullLoadEnable(true);
            	lv_flash.setPullRefreshEnable(true);
                break;
            // 刷新
            case 1:
                String results = msg.obj.toString();
                List<FlashList> fresh = JsonUtil.getFlashList(results);
                // Refresh replaces the list and adapter only when items came back. An empty result
                // keeps what is shown, and only null shows the failure toast.
                if(fresh!=null&&fresh.size()>0){
                	flashs = fresh;
                	FlashController.setFlashJson(getActivity(), "Flash_Thrifty_json", results);
                	map = FlashController.getListDayOne(flashs);
                	adapters = new FlashListAdapters(getActivity(), flashs);
                    lv_flash.setAdapter(adapters);
                    Utils.initToast(getActivity(), "数据刷新成功！");
                    Utils.setTimeUnix(getActivity(), "Flash_Thrifty");
            	    lv_flash.removeFooterView(60);
                }else{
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
                	// Paged items are added to the existing list and adapter. They are not written
                	// to the saved JSON.
                	flashs.addAll(flashsBuff);
                	map = FlashController.getListDayOne(flashs);
                    adapters.setFlashs(flashs);
                    adapters.notifyDataSetChanged();
                    lv_flash.setPullLoadEnable(true);
                    lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                }else{
                	// A page with no further items turns load-more off until a first load or a
                	// refresh turns it back on. A failure keeps it on so the user can try again.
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
