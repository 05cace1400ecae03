/*
 * Shows one category of news flashes, chosen by flashType, in an XListView with pull-to-refresh
 * and load-more, and falls back to a cached JSON reply when there is no network. Each request goes
 * through FlashController.getList with a code: 0 for the first load, 1 for refresh, 2 for load
 * more. The reply comes back to handler with that code in msg.what. Non-empty replies to codes 0
 * and 1 replace flashs, save the raw JSON under flashKey + "_json" and set a new adapter, while
 * code 2 appends to flashs. flag keeps onResume from reloading on the first resume and on return
 * from an opened article.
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

public class FlashFragmentBank extends Fragment{
	private FlashListAdapters adapter;
	private View view;
	private FrameLayout fl_fragmen;//框架布局
	private XListView lv_flash;
	private List<FlashList> flashs;// 文章数据
	private Map<String, Boolean> map;// 文章那天第一条的标识
	protected String flashType = "央行动态";// 资讯类别(央行动态)
	protected String flashKey = "Flash_Bank";// 离线数据与刷新时间的键
	private boolean flag = false;// 控制 刷新
	private int postion = 0;// 标识 记录刷新添加数据用
	private int last_postion = 0;// 标识 记录刷新添加数据用
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Inflated once and reused; the old parent is removed below because a view can belong to
    	// only one parent.
    	if (view == null) {
    		view = inflater.inflate(R.layout.activity_flash_content, null);
		}
	    ViewGroup parent = (ViewGroup) view.getParent();
	    if (parent != null) {
	       parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// lv_flash is set only by initView, so on a re-created view the finds and listeners are
		// not repeated.
		if (lv_flash==null) {
			initView();		
		}
		if(NetworkUtil.isNetworkConnected(getActivity())){// 判断网络连接
			if (flashs==null) {
				// First load uses the current time formatted as yyyy-MM-dd HH:mm:ss, 20 rows and
				// code 0; the progress frame stays visible until the reply arrives.
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 0);
			} else {				
				// When the fragment returns with data already loaded, the existing adapter is
				// reattached and no request is made.
				if (adapter!=null) {					
					lv_flash.setAdapter(adapter);
				} else {					
					if (flashs!=null&&!flashs.isEmpty()) {
						map = FlashController.getListDayOne(flashs);
			    		adapter = new FlashListAdapters(getActivity(),flashs);
			    		lv_flash.setAdapter(adapter);
					}
				}
			}
		}else{
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			// Without network, the last successful response saved under flashKey + "_json" is
			// shown.
			String result = FlashController.getFlashJson(getActivity(),flashKey + "_json");
			if (result!=null&&!"".equals(result)) {				
				flashs = JsonUtil.getFlashList(result);
				if (flashs!=null&&!flashs.isEmpty()) {
					map = FlashController.getListDayOne(flashs);
		    		adapter = new FlashListAdapters(getActivity(),flashs);
		    		lv_flash.setAdapter(adapter);
		    		fl_fragmen.setVisibility(View.GONE);// 隐藏进度条
		    		lv_flash.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// False on the first resume and after an article was opened, so no reload happens then.
		if(flag){
			// The 10 is passed straight to Utils.getTimeUnix.
			if (NetworkUtil.isNetworkConnected(getActivity())&&Utils.getTimeUnix(getActivity(), flashKey, 10)) {// 判断网络连接			
				// Reloads only once a list exists; the progress frame shows until case 0 hides it.
				if (flashs!=null) {
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 0);
					fl_fragmen.setVisibility(View.VISIBLE);// 显示进度条
				}
			}
		}
		super.onResume();
		// Set after the check so that the next resume may reload.
		flag=true;
	}
	

	private void initView() {
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);//框架布局 
		lv_flash = (XListView)getView().findViewById(R.id.lv_flash);
	    lv_flash.setPullRefreshEnable(true);
	    lv_flash.setPullLoadEnable(true);
		lv_flash.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			    // position - 1 maps list rows to flashs, so row 0 holds no data and row 1 is
			    // flashs[0].
			    String url = flashs.get(position-1).getNews_ReferUrl();//  获取文章对应url
				if (url!=null&&!"".equals(url)) {				
				Intent intent = new Intent();
				intent.putExtra("News_ReferUrl",flashs.get(position-1).getNews_ReferUrl());
				intent.setClass(getActivity(), FlashNewTextActivity.class);
				getActivity().startActivity(intent);
				// Makes the next onResume skip the reload, so returning from the article keeps the
				// list as it was.
				flag = false;
				}
			}
		});
		lv_flash.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			if(NetworkUtil.isNetworkConnected(getActivity())){// 判断网络连接
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, flashType, handler, 1);
				// Refresh stays off until handler case 1 turns it back on, which prevents a second
				// overlapping refresh.
				lv_flash.setPullRefreshEnable(false);//取消刷新功能
			}else{
				Utils.initToast(getActivity(), "请检查当前网络连接！");
				lv_flash.stopRefresh();
			}
				
			}

			@Override
			public void onLoadMore() {
				if(NetworkUtil.isNetworkConnected(getActivity())){// 判断网络连接
					// The update time of the last loaded row is the cursor for the next page of
					// 20, sent with code 2.
					FlashController.getList(flashs.get(flashs.size() - 1).getUpdateTime(), 20, flashType, handler, 2);
					// Case 2 turns this back on after a non-empty or failed reply, but not after
					// an empty one.
					lv_flash.setPullLoadEnable(false);//取消加载功能
				}else{
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					lv_flash.stopLoadMore();
				}
				
			}
		});

	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = "";
			switch (msg.what) {
			case 0:
				result = msg.obj.toString();
				List<FlashList> loaded = JsonUtil.getFlashList(result);
				if (loaded != null && loaded.size() > 0) {// 数据正常返回					
					flashs = loaded;
					// Saved only for a non-empty list, so the offline copy holds the last reply
					// that had rows.
					FlashController.setFlashJson(getActivity(),flashKey + "_json",result);
					map = FlashController.getListDayOne(flashs);
		    		adapter = new FlashListAdapters(getActivity(),flashs);
		    		lv_flash.setAdapter(adapter);
		    		flag = true;
		    		lv_flash.setVisibility(View.VISIBLE);
				}else{
					Utils.initToast(getActivity(), "请求失败！");
				}
				// These run whether or not the reply had rows. The progress frame hides and both
				// pull actions come back even after a failure, and the refresh time is stamped on
				// failure too.
				fl_fragmen.setVisibility(View.GONE);// 隐藏进度条
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				Utils.setTimeUnix(getActivity(), flashKey);
			    lv_flash.setPullLoadEnable(true);
			    lv_flash.setPullRefreshEnable(true);
				break;
			case 1:
				result = msg.obj.toString();
				// A refresh replaces the whole list. An empty or failed reply leaves flashs as
				// the rows still shown.
				List<FlashList> fresh = JsonUtil.getFlashList(result);
				if (fresh != null && fresh.size() > 0) {// 数据正常返回					
					flashs = fresh;
					FlashController.setFlashJson(getActivity(),flashKey + "_json",result);
					map = FlashController.getListDayOne(flashs);
		    		adapter = new FlashListAdapters(getActivity(),flashs);
		    		lv_flash.setAdapter(adapter);
		    		Utils.initToast(getActivity(), "数据刷新成功！");
		    		Utils.setTimeUnix(getActivity(), flashKey);
		    		lv_flash.removeFooterView(60);// 设置加载
				}else if(fresh==null){
					Utils.initToast(getActivity(), "请求失败！");
				}else{
					lv_flash.removeFooterView(1);// 设置加载
				}
				lv_flash.stopRefresh();// 说明刷新结束了
				lv_flash.setPullRefreshEnable(true);// 允许刷新
				lv_flash.setPullLoadEnable(true);
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				break;
			case 2:
				result = msg.obj.toString();
				List<FlashList> data = JsonUtil.getFlashList(result);
				if (data != null && data.size() > 0) {// 数据正常返回
					// Appends in place and notifies the same adapter, so the list keeps its scroll
					// position instead of being reset by setAdapter.
					flashs.addAll(data);					
					map = FlashController.getListDayOne(flashs);
		    		adapter.setFlashs(flashs);
		    		adapter.notifyDataSetChanged();
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				}else if(data!=null){
					Utils.initToast(getActivity(), "没有更多数据！");
					lv_flash.removeFooterView(1);// 设置加载
					lv_flash.setPullLoadEnable(false);
				}else{
					Utils.initToast(getActivity(), "请求失败！");
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				}
				break;
			}
		}
	};

}
