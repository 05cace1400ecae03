/*
 * Loads one calendar day into a pull-to-refresh XListView by calling CalendarController.getList
 * with a date string and an empty keyword. The reply comes back to the Handler with a `what` of 0
 * for the initial load or a background reload, and 1 for a pull refresh. onActivityCreated runs
 * initView before any initData call, because every later step touches the widgets initView looks
 * up. When a reply parses to a non-empty list, the Handler rebinds the adapter, records a time
 * under "Calendar_Friday" and stores the raw JSON under "Calendar_Friday_json". onResume checks
 * that stored time through WhatDayUtil.isovertime to decide whether to reload in the background.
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

public class CalendarFragmentFriday extends Fragment
{
	/**
	 * Passed as the keyword of every getList call; nothing in this class changes it from empty.
	 */
	private  String keyword="";
	private XListView lv_calendar;//listview
	private CalendarAdapter adapter;
	/**
	 * Holds the result of the latest parse; a reply whose JSON string is empty leaves it
	 * unchanged, so the earlier rows stay on screen.
	 */
	private List<Calendar> calendars;
	private ImageView iv_flash_nodata;/*无数据时的提示图片*/
	private FrameLayout fl_fragmen;/*加载动画*/
	private ProgressBar mprogressbar;
	private FrameLayout calendar_framelayout;
	private View view;
	/**
	 * Set only by initData and null before its first call; onResume skips the background reload
	 * while it is null, and onRefresh reuses it for pull requests.
	 */
	private String mtime;//相应时间需要指定查询的时间，格式为yyyy-MM-dd(年-月-日)

	//网络请求
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (getActivity() == null) return; // 请求未返回时已离开日历
			switch (msg.what)
			{
			case 0://自动刷新
				// Replies sent by initData and onResume land here; only this branch hides the
				// fl_fragmen loading overlay that onResume shows.
				String json=msg.obj.toString();
				if (json!=null&&!json.isEmpty())
				{
					// A null or empty parse result still overwrites calendars, so the visibility
					// check below then swaps the list for the no-data image.
					calendars=JsonUtil.getCalendarList(json);
					if (calendars!=null&&!calendars.isEmpty())
					{
						// A fresh adapter replaces the old one on each successful reply instead of
						// updating it in place.
						adapter=new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						//记录本次获取数据的时间，用于判断是否需要再次刷新
						WhatDayUtil.setSleepTime(getActivity(),"Calendar_Friday");
						//将从网络上获取到的Json数据存到本地
						CalendarController.setCalendarJson(getActivity(),"Calendar_Friday_json",json);
					}
				}
				// Judged on calendars after this reply: an empty-string reply following a 5-row
				// load keeps those 5 rows visible, while a non-empty reply that parses to nothing
				// hides them.
				if (calendars!=null&&calendars.size()>0)
				{
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}else
				{
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 1://手动刷新
				// Pull-refresh replies; unlike case 0 this reports the result by toast and leaves
				// fl_fragmen alone.
				String _json=msg.obj.toString();
				if (_json!=null&&!_json.isEmpty())
				{
					calendars=JsonUtil.getCalendarList(_json);
					if (calendars!=null&&!calendars.isEmpty())
					{
						adapter=new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),"Calendar_Friday");
						//将从网络上获取到的Json数据存到本地
						CalendarController.setCalendarJson(getActivity(),"Calendar_Friday_json",_json);
						Utils.initToast(getActivity(), "数据更新成功！");
					}else
					{
						// Reached when the JSON text is non-empty but parses to null or an empty
						// list; an empty string produces no toast at all.
						Utils.initToast(getActivity(), "请求失败！");
					}
				}
				if (calendars!=null&&calendars.size()>0)
				{
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				}else
				{
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}

				// Turns pulling back on, since onRefresh disabled it when it sent the request, and
				// ends the refresh animation so the user can pull again.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// isVisible() is false until the view is attached, so onActivityCreated's
		// getUserVisibleHint check covers the first display; this branch reloads when the page
		// becomes visible again after its view exists.
		if (isVisibleToUser && isVisible())
		{
			initData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (view==null)
		{
			// The inflated view is kept in a field and returned again whenever the fragment
			// recreates its view; it is detached from its previous parent first, because a view
			// that still has a parent cannot be added to a new container.
			view=inflater.inflate(R.layout.activity_calendar_fragment, null);	
		}
		ViewGroup p=(ViewGroup) view.getParent();
		if (p!=null)
		{
			p.removeView(view);
		}
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Must come before initData, which sets reload_linearlayout's visibility and can trigger
		// Handler replies that use lv_calendar.
		initView();
		if (getUserVisibleHint())
		{
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads in the background only when the device is online, the time stored under
		// "Calendar_Friday" passes isovertime with 10, and a date and a non-empty list already
		// exist; case 0 hides the overlay shown here.
		if (NetworkUtil.isNetworkConnected(getActivity())&&WhatDayUtil.isovertime(getActivity(),"Calendar_Friday",10))
		{
			if (mtime!=null&&calendars!=null&&!calendars.isEmpty())
			{
				fl_fragmen.setVisibility(View.VISIBLE);
				CalendarController.getList(mtime, keyword, handler, 0);
			}
		}
	}
	
	private TextView reload_text1,reload_text2;
	private ImageView reload_image;
	private LinearLayout reload_linearlayout;
	private Button reload_btn;
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		reload_text1=(TextView) getView().findViewById(R.id.reload_text1);
		reload_text2=(TextView) getView().findViewById(R.id.reload_text2);
		reload_image=(ImageView) getView().findViewById(R.id.reload_image);
		reload_linearlayout=(LinearLayout) getView().findViewById(R.id.reload_linearlayout);
		reload_btn=(Button) getView().findViewById(R.id.reload_btn);
		
		mprogressbar=(ProgressBar) getView().findViewById(R.id.progressbar);
		iv_flash_nodata=(ImageView) getView().findViewById(R.id.iv_flash_nodata);
		fl_fragmen=(FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar=(XListView) getView().findViewById(R.id.lv_calendar);
		lv_calendar.setPullRefreshEnable(true);
		lv_calendar.setPullLoadEnable(false);
		calendar_framelayout=(FrameLayout) getView().findViewById(R.id.calendar_framelayout);
		//判断是否为夜间模式
		if (AboutController.getNightModle(getActivity()))
		{
			// An alpha of 77 out of 255 dims the reload image in night mode; day mode restores
			// 255.
			reload_image.setAlpha(77);
			//重新加载的提示
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata_night));
			calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		}else
		{
			reload_image.setAlpha(255);
			//重新加载的提示
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(R.drawable.flash_nodata));
			calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
		}
		
		//重新加载
		reload_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				initData();
			}
		});
		// A pull sends a what=1 request and blocks further pulls until the reply re-enables them;
		// when offline, the refresh stops at once with a toast.
		lv_calendar.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				if (NetworkUtil.isNetworkConnected(getActivity()))
				{
					CalendarController.getList(mtime, keyword, handler, 1);
					lv_calendar.setPullRefreshEnable(false);
				}else
				{
					Utils.initToast(getActivity(), "请检查您的网络连接！");
					lv_calendar.stopRefresh();
				}
			}
			@Override
			public void onLoadMore()
			{
			}
		});
	}

	/**
	 *初始化数据
	 * **/
	private void initData()
	{
		// Recomputed from WhatDayUtil on every call, using the yyyy-MM-dd pattern and an offset
		// argument of 0.
		mtime=WhatDayUtil.getmDate("yyyy-MM-dd", 0);
		if (NetworkUtil.isNetworkConnected(getActivity()))
		{
			// When offline, the reload panel is shown and its button runs initData again; when
			// online, the panel is hidden before the request goes out.
			reload_linearlayout.setVisibility(View.GONE);
			CalendarController.getList(mtime, keyword, handler,0);
		}else
		{
			reload_linearlayout.setVisibility(View.VISIBLE);
			Utils.initToast(getActivity(), "请检查您的网络连接！");
		}

	}
}
