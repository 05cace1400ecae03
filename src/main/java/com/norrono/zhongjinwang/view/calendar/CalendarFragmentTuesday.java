/*
 * Shows the calendar list for the day this fragment covers. initData builds a date and asks
 * CalendarController for that day's entries, handing over handler, which parses replies with
 * JsonUtil and swaps between the XListView and a no-data image. Loads start when the fragment
 * becomes visible, from the reload button, from a pull-down (tag 1), or from onResume when the
 * "Calendar_Tuesday" timestamp written after a good load is reported stale. The views found in
 * initView are shared by initData and handler, so initView has to come first.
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

public class CalendarFragmentTuesday extends Fragment {

	private View view;
	private XListView lv_calendar;
	/**
	 * Holds the last good parse. Replies with no rows do not clear it, and onResume re-fetches
	 * only when it already has rows.
	 */
	private List<Calendar> calendars;
	private CalendarAdapter adapter;
	private ImageView reload_image;
	private ProgressBar mprogressbar;

	private TextView reload_text1;
	private TextView reload_text2;

	private LinearLayout reload_linearlayout;
	private Button reload_btn;

	/**
	 * Date sent with every request, assigned only in initData.
	 */
	private String mtime;

	private ImageView iv_flash_nodata;
	/**
	 * Always empty here, since nothing in the class changes it.
	 */
	private String keyword = "";

	private FrameLayout fl_fragmen;

	private FrameLayout calendar_framelayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses one inflated view across view recreations. Removing it from any previous parent
		// avoids the IllegalStateException that adding a View with a parent would raise.
		if (view == null)
			view = inflater.inflate(R.layout.activity_calendar_fragment, null);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// Before the view is attached isVisible() is false, so the initial fetch is then made by
		// onActivityCreated instead.
		if (isVisibleToUser && isVisible()) {
			initData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must precede initData, which changes reload_linearlayout, and any reply, which touches
		// the list and image views.
		initView();
		if (getUserVisibleHint()) {
			initData();
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-fetches only when a date and a non-empty list already exist and isovertime reports
		// that the time stamped by setSleepTime under "Calendar_Tuesday" exceeds 10. The frame
		// shown here is hidden when case 0 completes.
		if (NetworkUtil.isNetworkConnected(getActivity())
				&& WhatDayUtil.isovertime(getActivity(), "Calendar_Tuesday", 10)
				&& mtime != null && calendars != null && !calendars.isEmpty()) {
			fl_fragmen.setVisibility(View.VISIBLE);
			CalendarController.getList(mtime, keyword, handler, 0);
		}

	}

	private void initView() {

		reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
		reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
		reload_image = (ImageView) getView().findViewById(R.id.reload_image);

		reload_linearlayout = (LinearLayout) getView().findViewById(
				R.id.reload_linearlayout);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);

		iv_flash_nodata = (ImageView) getView().findViewById(
				R.id.iv_flash_nodata);

		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
		lv_calendar = (XListView) getView().findViewById(R.id.lv_calendar);
		lv_calendar.setPullRefreshEnable(true);
		lv_calendar.setPullLoadEnable(false);

		calendar_framelayout = (FrameLayout) getView().findViewById(
				R.id.calendar_framelayout);

		// Both branches style the same nine views, with 77/255 alpha at night against 255 by day,
		// so either mode fully overrides the other.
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

			calendar_framelayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));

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
			calendar_framelayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background));
		}

		reload_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				initData();
			}
		});

		lv_calendar.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {

					// Blocks further pulls until case 1 handles the reply, keeping at most one
					// refresh pending.
					CalendarController.getList(mtime, keyword, handler, 1);
					lv_calendar.setPullRefreshEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查您的网络连接！");
					lv_calendar.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	private void initData() {

		// Rebuilt on each call with pattern yyyy-MM-dd and offset -3, so retries use a current
		// date.
		mtime = WhatDayUtil.getmDate("yyyy-MM-dd", -3);
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			reload_linearlayout.setVisibility(View.GONE);
			CalendarController.getList(mtime, keyword, handler, 0);
		} else {
			// Without a connection the reload panel is shown, and its button calls initData again.
			reload_linearlayout.setVisibility(View.VISIBLE);
			Utils.initToast(getActivity(), "请检查您的网络连接！");
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() == null) return; // 请求未返回时已离开日历
			switch (msg.what) {
			// Only a non-empty parse replaces the adapter and writes the timestamp and the
			// "Calendar_Tuesday_json" cache. An empty reply therefore neither resets the staleness
			// timer nor overwrites the cache.
			case 0:
				String result0 = msg.obj.toString();
				if (result0 != null && !result0.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result0);

					if (calendars != null && !calendars.isEmpty()) {

						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);
						WhatDayUtil.setSleepTime(getActivity(),
								"Calendar_Tuesday");
						CalendarController.setCalendarJson(getActivity(),
								"Calendar_Tuesday_json", result0);
					}
				}
				// Based on calendars, not on this reply. If 3 rows were shown and this reply is
				// empty, the 3 rows stay; if nothing was ever loaded, the no-data image appears.
				if (calendars != null && calendars.size() > 0) {
					iv_flash_nodata.setVisibility(View.GONE);
					lv_calendar.setVisibility(View.VISIBLE);

				} else {
					iv_flash_nodata.setVisibility(View.VISIBLE);

					lv_calendar.setVisibility(View.GONE);
				}

				fl_fragmen.setVisibility(View.GONE);
				break;

			// Reply to a pull-down. It toasts success or failure, and a reply parsing to a null or
			// empty list clears calendars, so the no-data image replaces the list.
			case 1:
				// 下拉刷新
				String result1 = msg.obj.toString();

				if (result1 != null && !result1.isEmpty()) {
					calendars = JsonUtil.getCalendarList(result1);

					if (calendars != null && !calendars.isEmpty()) {

						adapter = new CalendarAdapter(getActivity(), calendars);
						lv_calendar.setAdapter(adapter);

						WhatDayUtil.setSleepTime(getActivity(),
								"Calendar_Tuesday");

						CalendarController.setCalendarJson(getActivity(),
								"Calendar_Tuesday_json", result1);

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
				// Runs in every outcome so the pull disabled in onRefresh works again and the
				// spinner stops.
				lv_calendar.setPullRefreshEnable(true);
				lv_calendar.stopRefresh();
				break;

			default:
				break;
			}

		};
	};
}
