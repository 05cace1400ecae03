/*
 * Shows one calendar day in a pull-to-refresh XListView, built from CalendarController.getList
 * results requested with a date and an empty keyword. The Handler receives the replies: `what` 0
 * marks an initial or background load and `what` 1 marks a pull refresh. initView has to run
 * before initData and before any reply, because both use the widgets it finds; onActivityCreated
 * calls them in that order. A reply that parses to a non-empty list rebinds the adapter, records a
 * time under "Calendar_Monday" and saves the JSON under "Calendar_Monday_json". onResume compares
 * that time through WhatDayUtil.isovertime before reloading in the background.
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

public class CalendarFragmentMonday extends Fragment
{
	/**
	 * Sent as the keyword on every getList call and never changed here.
	 */
	private  String keyword="";
	private XListView lv_calendar;//listview
	private CalendarAdapter adapter;
	/**
	 * Holds whatever the latest parse produced; an empty JSON string leaves it as it was, so
	 * previously shown rows remain.
	 */
	private List<Calendar> calendars;
	private ImageView iv_flash_nodata;/*无数据时的提示图片*/
	private FrameLayout fl_fragmen;/*加载动画*/
	private ProgressBar mprogressbar;
	private FrameLayout calendar_framelayout;
	private View view;
	/**
	 * Assigned only in initData; onResume tests it for null before a background reload, and
	 * onRefresh sends it with pull requests.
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
				// Handles replies from initData and onResume, and is the only branch that hides
				// the fl_fragmen overlay onResume shows.
				String json=msg.obj.toString();
				if (json!=null&&!json.isEmpty())
				{
					// A null or empty parse still replaces calendars, so the no-data image is
					// shown below instead of the list.
					calendars=JsonUtil.getCalendarList(json);
					if (calendars!=null&&!calendars.isEmpty())
					{
						adapter=new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						//记录本次获取数据的时间，用于判断是否需要再次刷新
						WhatDayUtil.setSleepTime(getActivity(),"Calendar_Monday");
						//将从网络上获取到的Json数据存到本地
						CalendarController.setCalendarJson(getActivity(),"Calendar_Monday_json",json);
					}
				}
				// Uses calendars after this reply, so an empty-string reply after a 3-row load
				// keeps the 3 rows, while an unparseable non-empty reply hides them.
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
				// Pull-refresh replies report the outcome by toast and do not touch fl_fragmen.
				String json2=msg.obj.toString();
				if (json2!=null&&!json2.isEmpty())
				{
					calendars=JsonUtil.getCalendarList(json2);
					if (calendars!=null&&!calendars.isEmpty())
					{
						adapter=new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),"Calendar_Monday");
						//将从网络上获取到的Json数据存到本地
						CalendarController.setCalendarJson(getActivity(),"Calendar_Monday_json",json2);
						Utils.initToast(getActivity(), "数据更新成功！");
					}else
					{
						// Shown when the text is non-empty but yields no rows; an empty string
						// shows no toast.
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

				// Restores the pulling that onRefresh switched off and stops the refresh header,
				// so a new pull can begin.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;
			}
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// isVisible() stays false until the view is attached, so the first display is handled in
		// onActivityCreated; this branch reloads when the page is shown again later.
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
			// The view is inflated once and kept; it is removed from any old parent before being
			// returned, because a view cannot be attached to two parents.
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
		// Runs first so that initData and Handler replies find their widgets.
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
		// The background reload needs a network connection, the "Calendar_Monday" time passing
		// isovertime with 10, and an existing date and non-empty list; case 0 hides the overlay
		// shown here.
		if (NetworkUtil.isNetworkConnected(getActivity())&&WhatDayUtil.isovertime(getActivity(),"Calendar_Monday",10))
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
			// Alpha 77 of 255 dims the reload image at night; 255 is used by day.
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
		// A pull sends a what=1 request and disables pulling until the Handler re-enables it;
		// offline, it stops the refresh immediately.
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
	 *初始化数据**/
	private void initData()
	{
		// Recomputed on every call with the yyyy-MM-dd pattern and an offset argument of -4.
		mtime=WhatDayUtil.getmDate("yyyy-MM-dd", -4);
		if (NetworkUtil.isNetworkConnected(getActivity()))
		{
			// The reload panel appears only when offline, and its button repeats initData.
			reload_linearlayout.setVisibility(View.GONE);
			CalendarController.getList(mtime, keyword, handler,0);
		}else
		{
			reload_linearlayout.setVisibility(View.VISIBLE);
			Utils.initToast(getActivity(), "请检查您的网络连接！");
		}
	}
}
