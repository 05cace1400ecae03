/*
 * Shows one tab's list of calendar entries, fetched through CalendarController.getList and
 * displayed in an XListView. Loads start from three places: initData (first visible display or the
 * reload button), onResume (a timed refetch when data already exists) and pull-to-refresh. The
 * last argument to getList comes back as msg.what: 0 for plain loads, 1 for pull-to-refresh. The
 * shared handler parses the JSON, rebuilds the adapter, records the fetch time, caches the raw
 * JSON and switches between the list and the no-data image. initView must run before initData,
 * because initData uses reload_linearlayout.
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

public class CalendarFragmentWednesday extends Fragment {
	/**
	 * Kept across onCreateView calls so the inflated layout and its widget references are reused
	 * instead of inflated again.
	 */
	private View view;
	private XListView lv_calendar;
	private ProgressBar mprogressbar;
	private ImageView iv_flash_nodata;
	private CalendarAdapter adapter;
	/**
	 * Set by initData, and null until it first runs; onResume and onRefresh reuse it without
	 * recomputing.
	 */
	private String mtime;
	private String keyword = "";
	/**
	 * Replaced by every non-empty response, even when parsing yields null or an empty list; an
	 * empty response string leaves the previous list in place.
	 */
	private List<Calendar> calendars;
	private LinearLayout reload_linearlayout;
	private Button reload_btn;
	private FrameLayout fl_fragmen;
	private TextView reload_text1, reload_text2;
	private ImageView reload_image;
	private FrameLayout calendar_framelayout;

	/**
	 * Receives the getList responses, where msg.what is the code passed as getList's last
	 * argument.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) return; // 请求未返回时已离开日历
			switch (msg.what) {
			case 0:
				String result0 = msg.obj.toString();
				if (result0 != null && !result0.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result0);
					if (calendars != null && !calendars.isEmpty()) {
						// A new adapter is built for every successful response rather than
						// updating the old one in place.
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						// Records the fetch time under "Calendar_Wednesday"; onResume passes the
						// same key to isovertime to decide whether to refetch.
						WhatDayUtil.setSleepTime(getActivity(),
								"Calendar_Wednesday");
						CalendarController.setCalendarJson(getActivity(),
								"Calendar_Wednesday_json", result0);
					}
				}
				// Visibility follows calendars after parsing, so an empty response string keeps
				// whatever the previous list showed.
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// Hides the fl_fragmen overlay that onResume shows before a timed refetch.
				fl_fragmen.setVisibility(View.GONE);
				break;
			// Pull-to-refresh response: same parsing as case 0, plus toasts and ending the refresh
			// gesture.
			case 1:
				String result1 = msg.obj.toString();
				if (result1 != null && !result1.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result1);
					if (calendars != null && !calendars.isEmpty()) {
						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),
								"Calendar_Wednesday");
						CalendarController.setCalendarJson(getActivity(),
								"Calendar_Wednesday_json", result1);
						// Both toasts appear only when the response string is non-empty; an empty
						// response gives no message.
						Utils.initToast(getActivity(), "数据更新成功！");
					} else {
						Utils.initToast(getActivity(), "请求失败！");
					}
				}
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);
				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);
					lv_calendar.setVisibility(View.GONE);
				}
				// Re-enables the pull that onRefresh disabled while the request was pending, then
				// stops the refresh header.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar_fragment, null);
		}
		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	// 该方法用于判断Fragment是否可见
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is false before the view is attached, so hints that arrive early trigger no
		// load; onActivityCreated covers that case.
		if (isVisibleToUser && isVisible()) {
			// 此时调用数据加载
			initData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Widgets are looked up first because initData and the handler use them.
		initView();
		if (getUserVisibleHint()) {// 判断是否可见
			// 可在该处加载数据
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// Refetches only when online, the stored time for this key is over the limit of 10
			// (unit defined by WhatDayUtil), and a list is already shown; otherwise the reload
			// button or a pull is the only way to load.
			if (WhatDayUtil.isovertime(getActivity(), "Calendar_Wednesday", 10)) {
				if (mtime != null && calendars != null && !calendars.isEmpty()) {
					fl_fragmen.setVisibility(View.VISIBLE);
					// Uses code 0, so the handler hides the overlay again when the response
					// arrives.
					CalendarController.getList(mtime, keyword, handler, 0);
				}
			}
		}
	}

	/**
	 * Uses getView(), so it works only after onCreateView has returned a view, which is why it is
	 * called from onActivityCreated.
	 */
	private void initView() {
		reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
		reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
		reload_image = (ImageView) getView().findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) getView().findViewById(
				R.id.reload_linearlayout);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		mprogressbar = (ProgressBar) getView()
				.findViewById(R.id.progressbar);
		iv_flash_nodata = (ImageView) getView().findViewById(
				R.id.iv_flash_nodata);
		fl_fragmen = (FrameLayout) getView()
				.findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		// Pull-to-refresh is on and load-more is off, so onLoadMore below never needs to do
		// anything.
		lv_calendar.setPullRefreshEnable(true);
		lv_calendar.setPullLoadEnable(false);
		calendar_framelayout = (FrameLayout) getView().findViewById(R.id.calendar_framelayout);
		/*
		 * 重新加载按钮点击事件
		 */
		reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		// Night mode swaps colours and drawables; alpha 77 of 255 dims the reload image to about
		// 30 percent.
		if (AboutController.getNightModle(getActivity())) {
			reload_image.setAlpha(77);
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.wb_loading_frame_night));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(
					R.drawable.flash_nodata_night));
			calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		} else {
			reload_image.setAlpha(255);
			reload_text1.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.wb_loading_frame));
			iv_flash_nodata.setImageDrawable(getResources().getDrawable(
					R.drawable.flash_nodata));
			calendar_framelayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
		}
		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					CalendarController.getList(mtime, keyword, handler, 1);
					// Pull is disabled until handler case 1 re-enables it, so no second pull
					// starts while this request is pending.
					lv_calendar.setPullRefreshEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查您的网络连接！");
					// Offline, no response will arrive to stop the header, so it is stopped here.
					lv_calendar.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * 初始化显示数据
	 */
	private void initData() {
		// The date is recomputed on every call, so a reload after midnight requests the new day's
		// date.
		mtime = WhatDayUtil.getmDate("yyyy-MM-dd", -2);
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// The reload panel is hidden while a request is under way and shown again only when
			// offline.
			reload_linearlayout.setVisibility(View.GONE);
			CalendarController.getList(mtime, keyword, handler, 0);
		} else {
			reload_linearlayout.setVisibility(View.VISIBLE);
			Utils.initToast(getActivity(), "请检查您的网络连接！");
		}
	}
}
