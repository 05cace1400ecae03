/*
 * Shows a pull-to-refresh list of Calendar entries for one date, stored under the key
 * "Calendar_Saturday". onActivityCreated binds and themes the views, then initData computes mtime
 * and asks CalendarController.getList to post the reply to handler. A message with what 0 marks an
 * initial or timed load, and what 1 marks a pull-to-refresh. handler parses the JSON, installs a
 * new adapter, records the load time and saves the raw JSON under the key plus "_json". onResume
 * repeats the load once data exists and WhatDayUtil.isovertime reports the key as expired.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.calendar.CalendarAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

public class CalendarFragmentSaturday extends Fragment{
	private FrameLayout calendar_framelayout;
	private XListView lv_calendar;
	private TextView reload_text1;
	private TextView reload_text2;
	private ImageView reload_image;
	private LinearLayout reload_linearlayout;
	private Button reload_btn;
	private List<Calendar> calendars;
	private CalendarAdapter adapter;
	/**
	 * Passed unchanged as the keyword to every getList call; nothing here changes it.
	 */
	private String keyword="";
	private ProgressBar mprogressbar;
	private ImageView iv_flash_nodata;
	private FrameLayout fl_fragmen;
	/**
	 * The inflated view is kept across view re-creation, so the bound widget fields and the
	 * adapter stay valid.
	 */
	private View view;
	/**
	 * The date sent with every request; it stays null until initData first runs, which also keeps
	 * onResume from reloading before then.
	 */
	private String mtime;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the view is inflated only once, a later call returns the same tree, and it must
		// be detached from its old parent first or adding it again would throw.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_fragment, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();  
        if (parent != null) {  
            parent.removeView(view);  
        }
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false before the view is attached, so an early hint is left to
		// onActivityCreated; this keeps initData from touching reload_linearlayout before initView
		// sets it.
		if (isVisibleToUser && isVisible()) {
			initData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run before initData, since initData and handler use the widget fields it
		// assigns.
		initView();
		if (getUserVisibleHint()) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(NetworkUtil.isNetworkConnected(getActivity())){
			// A timed reload needs network, an expired timer for the key with argument 10, a
			// chosen date and a non-empty list already shown; the overlay shown here is hidden
			// again by case 0.
			if (WhatDayUtil.isovertime(getActivity(), "Calendar_Saturday", 10)&&mtime!=null&&calendars!=null&&!calendars.isEmpty()) {
				fl_fragmen.setVisibility(View.VISIBLE);
				CalendarController.getList(mtime, keyword, handler, 0);
			}
		}
	}
	private void initView(){
		reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
		reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
		reload_image = (ImageView) getView().findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) getView().findViewById(R.id.reload_linearlayout);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);
		iv_flash_nodata = (ImageView) getView().findViewById(R.id.iv_flash_nodata);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		lv_calendar.setPullRefreshEnable(true);
		lv_calendar.setPullLoadEnable(false);
		calendar_framelayout = (FrameLayout) getView().findViewById(R.id.calendar_framelayout);
		// Night mode dims reload_image to alpha 77 out of 255 and swaps in night colours; the
		// other branch restores full alpha and the day set.
		if(AboutController.getNightModle(getActivity())){
			reload_image.setAlpha(77);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata_night));
			calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		}else{
			reload_image.setAlpha(255);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata));
			calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
		}
		//重新加载按钮
		reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		//设置下拉刷新的方法
		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull refresh stays disabled while the request runs, so a second pull cannot send
				// a duplicate; case 1 re-enables it.
				if(NetworkUtil.isNetworkConnected(getActivity())){
						CalendarController.getList(mtime, keyword, handler, 1);
						lv_calendar.setPullRefreshEnable(false);
					
				}else{
					Utils.initToast(getActivity(), "请检查您的网络连接！");
					lv_calendar.stopRefresh();
				}
			}
			@Override
			public void onLoadMore() {
				
			}
		});
	}
	private void initData(){
		// Recomputed on every call, so the reload button and visibility changes all request the
		// date from getmDate with argument 1.
		mtime=WhatDayUtil.getmDate("yyyy-MM-dd", 1);
		if(NetworkUtil.isNetworkConnected(getActivity())){
				// The reload panel is shown only when offline; no reply from the server makes it
				// visible again.
				reload_linearlayout.setVisibility(View.GONE);
				CalendarController.getList(mtime, keyword, handler, 0);
		}else{
			reload_linearlayout.setVisibility(View.VISIBLE);
			Utils.initToast(getActivity(), "请检查您的网络连接！");
		}
	}
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (getActivity() == null) return; // 请求未返回时已离开日历
			//处理请求结果
			switch (msg.what) {
			case 0: 
				String Calendarjson0=msg.obj.toString();
				// If the reply is empty, calendars keeps its previous list and the old entries
				// stay on screen; a parse that yields an empty list replaces it and shows
				// iv_flash_nodata.
				if(Calendarjson0!=null&&!Calendarjson0.isEmpty()){
					calendars=JsonUtil.getCalendarList(Calendarjson0);
					if (calendars!=null&&!calendars.isEmpty()) {
						//设置数据适配器
						adapter=new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						// The timer and the JSON are saved only for a non-empty list, so an empty
						// reply leaves the timer checked by onResume unchanged.
						WhatDayUtil.setSleepTime(getActivity(), "Calendar_Saturday");
						CalendarController.setCalendarJson(getActivity(), "Calendar_Saturday" + "_json", Calendarjson0);
					}
				}
				if(calendars != null&&calendars.size()>0){
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}else{
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 1: 
				String Calendarjson1=msg.obj.toString();
				// A toast reports success or failure only when a non-empty string came back; an
				// empty reply gets no toast.
				if(Calendarjson1!=null&&!Calendarjson1.isEmpty()){
					calendars=JsonUtil.getCalendarList(Calendarjson1);
					if (calendars!=null&&!calendars.isEmpty()) {
						//设置数据适配器
						adapter=new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(), "Calendar_Saturday");
						CalendarController.setCalendarJson(getActivity(), "Calendar_Saturday" + "_json", Calendarjson1);
						Utils.initToast(getActivity(), "数据更新成功！");
					}else{
						Utils.initToast(getActivity(), "请求失败！");
					}
				}
				if(calendars != null&&calendars.size()>0){
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}else{
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// Runs for every case 1 reply, whatever its content, so the pull gesture is always
				// restored and its header stopped.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;
			default:
				break;
			}
		};
	};
}
