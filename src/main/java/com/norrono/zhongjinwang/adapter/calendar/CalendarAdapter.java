/*
 * Binds one day's economic-calendar events to list rows. Each row shows the event's time, country
 * and name, its previous, forecast and actual values, and a three-star importance mark. Colors
 * come from the night-mode flag, which is read again on every bind. Tapping a row starts the
 * detail activity with the event's link and name as extras.
 */
package com.norrono.zhongjinwang.adapter.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.view.calendar.CalendarTextActivity;

import java.util.List;

/**
 * 财经日历一天的事件：时间、国家、重要性、名称，前值/预期/公布；点击打开事件详情
 */
public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private List<Calendar> calendars;

	public CalendarAdapter(Context context, List<Calendar> calendars) {
		this.context = context;
		this.calendars = calendars;
	}

	@Override
	public int getCount() {
		return calendars.size();
	}

	@Override
	public Object getItem(int position) {
		return calendars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Inflating with a null parent means the layout root's own
		// layout params are not applied.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.calendar_listview_item, null);
		final Calendar calendar = calendars.get(position);
		// Night mode is read from preferences for each row, so a toggle shows on the next rebind
		// without recreating the adapter.
		boolean night = AboutController.getNightModle(context);
		int textColor = context.getResources().getColor(night ? R.color.information_listitem_text_night : R.color.calendar_titletext_c1);
		int textColor2 = context.getResources().getColor(night ? R.color.information_listitem_text2_night : R.color.calendar_titletext_c2);
		view.setBackgroundColor(context.getResources().getColor(
				night ? R.color.calendar_listitem_background_night : R.color.calendar_listitem_background));
		view.findViewById(R.id.view_calendar_line).setBackgroundColor(context.getResources().getColor(
				night ? R.color.information_listitem_line_night : R.color.calendar_listitem_line));
		setText(view, R.id.tv_calendar_time, calendar.getFinance_Time(), textColor2);
		setText(view, R.id.tv_calendar_country, calendar.getFinance_Country(), textColor2);
		setText(view, R.id.tv_calendar_name, calendar.getFinance_Name(), textColor);
		setText(view, R.id.tv_calendar_before, "前值：" + value(calendar.getFinance_Before()), textColor2);
		setText(view, R.id.tv_calendar_prediction, "预期：" + value(calendar.getFinance_Prediction()), textColor2);
		// 已公布的结果用红色突出
		boolean published = !value(calendar.getFinance_Result()).equals("--");
		setText(view, R.id.tv_calendar_result, "公布：" + value(calendar.getFinance_Result()),
				published ? context.getResources().getColor(R.color.calendar_titletext_c3) : textColor2);
		// 重要性：实心星的个数，3 星为高重要性
		int rank = Integer.parseInt(calendar.getFinance_Rank());
		String stars = "";
		for (int i = 1; i <= 3; i++) {
			stars += i <= rank ? "★" : "☆";
		}
		setText(view, R.id.tv_calendar_rank, stars,
				context.getResources().getColor(rank >= 3 ? R.color.calendar_titletext_c3 : R.color.calendar_titletext_c5));
		// A new listener is set on every bind, so a recycled row opens the event it now shows and
		// not the one it held before. A receiver must use these exact key strings, including
		// "tiltle".
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CalendarTextActivity.class);
				intent.putExtra("FinanceUrl", calendar.getFinanceUrl());
				intent.putExtra("tiltle", calendar.getFinance_Name());
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * The id must name a TextView in the row layout, or the cast fails. Both text and color are
	 * set on every call, so values from a recycled row never carry over.
	 */
	private static void setText(View view, int id, String value, int color) {
		TextView textView = (TextView) view.findViewById(id);
		textView.setText(value);
		textView.setTextColor(color);
	}

	// 没有数值时显示 --
	private static String value(String value) {
		return value == null || value.isEmpty() ? "--" : value;
	}
}
