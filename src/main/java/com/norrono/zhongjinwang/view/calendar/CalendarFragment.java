/*
 * Shows a seven-slot date strip above a content area and swaps in the fragment for whichever slot
 * is chosen. onCreateView inflates the layout once and reuses it, then onActivityCreated runs
 * initView followed by initData. initView fills the labels, restores the saved selection into
 * flag, and registers a RadioGroup listener that updates flag, saves it through CalendarController
 * and calls initData again. setTextView restyles the strip for night or day mode, and initData
 * maps flag to one of seven day fragments.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.util.WhatDayUtil;

public class CalendarFragment extends Fragment {

	private RadioButton text_monday_number;
	private RadioButton text_sunday_number;
	private RadioButton text_thursday_number;
	private RadioButton text_tuesday_number;
	private RadioButton text_wednesday_number;
	private RadioButton text_friday_number;
	private RadioButton text_saturday_number;
	private TextView text_monday;
	private TextView text_tuesday;
	private TextView text_wednesday;
	private TextView text_thursday;
	private TextView text_friday;
	private TextView text_saturday;
	private TextView text_sunday;
	private LinearLayout linearlayout_title;
	/**
	 * Selected slot as a lowercase weekday key from "monday" to "sunday". It is loaded in initView
	 * and rewritten by the listener, and both switch statements and setTextView read it. It must
	 * not be null, because a switch on a null String throws NullPointerException.
	 */
	private String flag;
	/**
	 * Holds the inflated layout across calls so the same view tree is returned each time
	 * onCreateView runs.
	 */
	private View view;
	private RadioGroup rg_calendar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with a null root, so no parent layout params apply and nothing is attached
		// here.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_calendar, null);
		}
		// A cached view may still be attached to the container from an earlier pass, and Android
		// refuses to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView needs getView(), which is set only after onCreateView returns. It must also run
		// before initData, which switches on the flag that initView loads.
		initView();
		initData();
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}


	private void initView() {
		flag = CalendarController.getCalendarFlag(getActivity());
		linearlayout_title = (LinearLayout) getView().findViewById(R.id.linearlayout_title);
		text_monday = (TextView) getView().findViewById(R.id.text_monday);
		this.text_monday_number = (RadioButton) getView().findViewById(R.id.text_monday_number);
		this.text_tuesday = (TextView) getView().findViewById(R.id.text_tuesday);
		this.text_tuesday_number = (RadioButton) getView().findViewById(R.id.text_tuesday_number);
		this.text_wednesday = (TextView) getView().findViewById(R.id.text_wednesday);
		this.text_wednesday_number = (RadioButton) getView().findViewById(R.id.text_wednesday_number);
		this.text_thursday = (TextView) getView().findViewById(R.id.text_thursday);
		this.text_thursday_number = (RadioButton) getView().findViewById(R.id.text_thursday_number);
		this.text_friday = (TextView) getView().findViewById(R.id.text_friday);
		this.text_friday_number = (RadioButton) getView().findViewById(R.id.text_friday_number);
		this.text_saturday = (TextView) getView().findViewById(R.id.text_saturday);
		this.text_saturday_number = (RadioButton) getView().findViewById(R.id.text_saturday_number);
		this.text_sunday = (TextView) getView().findViewById(R.id.text_sunday);
		this.text_sunday_number = (RadioButton) getView().findViewById(R.id.text_sunday_number);
		rg_calendar = (RadioGroup) getView().findViewById(R.id.rg_calendar);
	
		// Slots are filled from offsets -4 through 2, so the slot named friday always receives
		// offset 0. The field names identify positions in the strip, not the weekday text
		// WhatDayUtil returns.
		this.text_monday.setText(WhatDayUtil.getmWeek(-4));
		this.text_monday_number.setText(WhatDayUtil.getmDate("dd", -4));
		this.text_tuesday.setText(WhatDayUtil.getmWeek(-3));
		this.text_tuesday_number.setText(WhatDayUtil.getmDate("dd", -3));
		this.text_wednesday.setText(WhatDayUtil.getmWeek(-2));
		this.text_wednesday_number.setText(WhatDayUtil.getmDate("dd", -2));
		this.text_thursday.setText(WhatDayUtil.getmWeek(-1));
		this.text_thursday_number.setText(WhatDayUtil.getmDate("dd", -1));
		this.text_friday.setText(WhatDayUtil.getmWeek(0));
		this.text_friday_number.setText(WhatDayUtil.getmDate("dd", 0));
		this.text_saturday.setText(WhatDayUtil.getmWeek(1));
		this.text_saturday_number.setText(WhatDayUtil.getmDate("dd", 1));
		this.text_sunday.setText(WhatDayUtil.getmWeek(2));
		this.text_sunday_number.setText(WhatDayUtil.getmDate("dd", 2));
		// Restores the saved choice. If flag is none of the seven keys, no button is checked and
		// initData adds no child fragment.
		switch (flag) {
		case "saturday":
			text_saturday_number.setChecked(true);
			setTextView(text_saturday_number);
			break;
		case "friday":
			text_friday_number.setChecked(true);
			setTextView(text_friday_number);
			break;
		case "monday":
			text_monday_number.setChecked(true);
			setTextView(text_monday_number);
			break;
		case "tuesday":
			text_tuesday_number.setChecked(true);
			setTextView(text_tuesday_number);
			
			break;
		case "sunday":
			text_sunday_number.setChecked(true);
			setTextView(text_sunday_number);
			break;
		case "wednesday":
			text_wednesday_number.setChecked(true);
			setTextView(text_wednesday_number);
			break;
		case "thursday":
			text_thursday_number.setChecked(true);
			setTextView(text_thursday_number);
			break;
		
		}

		
		// The listener is registered after the initial setChecked above, so restoring the
		// selection does not fire it and does not save the flag or replace the fragment a second
		// time.
		rg_calendar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id outside these seven leaves flag unchanged, but the code below still saves
				// it and re-runs initData.
				switch (checkedId) {
				case R.id.text_monday_number:
					flag = "monday";
					setTextView(text_monday_number);
					break;
				case R.id.text_tuesday_number:
					flag = "tuesday";
					setTextView(text_tuesday_number);
					break;
				case R.id.text_wednesday_number:
					flag = "wednesday";
					setTextView(text_wednesday_number);
					break;
				case R.id.text_thursday_number:
					flag = "thursday";
					setTextView(text_thursday_number);
					break;
				case R.id.text_friday_number:
					flag = "friday";
					setTextView(text_friday_number);
					break;
				case R.id.text_saturday_number:
					flag = "saturday";
					setTextView(text_saturday_number);
					break;
				case R.id.text_sunday_number:
					flag = "sunday";
					setTextView(text_sunday_number);
					break;
				
				
				}
				// The flag is saved before initData, so the stored value already matches the
				// fragment that is about to be shown.
				CalendarController.setCalendarFlag(getActivity(), flag);
				initData();
			}
		});
	}
	/**
	 * First resets all seven buttons to their base colour and size 17, then gives rb the highlight
	 * colour, background and size 20. Because of this order, the earlier selection loses its
	 * highlight text. Colours come from the night or day branch, chosen by
	 * AboutController.getNightModle.
	 */
	protected void setTextView(RadioButton rb) {
		
		
		if (AboutController.getNightModle(getActivity())){
			//夜间模式
			linearlayout_title.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night));
			//周一到周日
			text_monday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_tuesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_wednesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_thursday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			// The friday slot, which holds offset 0, keeps colour c3 in both modes, while the
			// weekend slots use their own colour. This keeps the centre slot distinct when it is
			// not selected.
			text_friday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c3));
			text_saturday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			text_sunday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			rb.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			// The drawable is chosen from flag, not from rb. Each caller sets flag to match rb
			// first, so selecting the friday slot gets calendar_rg1_night and any other slot gets
			// calendar_rg2_night.
			if (flag.equals("friday")){
				rb.setBackgroundResource(R.drawable.calendar_rg1_night);
			}else{
				rb.setBackgroundResource(R.drawable.calendar_rg2_night);
			}
		}else{
			//日间模式
			linearlayout_title.setBackgroundColor(getResources().getColor(R.color.white));
			//周一到周日
			text_monday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_tuesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_wednesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_thursday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_friday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c3));
			text_saturday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			text_sunday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			rb.setTextColor(getResources().getColor(R.color.white));
			// Day-mode counterpart: calendar_rg1 for the friday slot, calendar_rg2 otherwise.
			if (flag.equals("friday")){
				rb.setBackgroundResource(R.drawable.calendar_rg1);
			}else{
				rb.setBackgroundResource(R.drawable.calendar_rg2);
			}
		}
		// Sizes are in scaled pixels, because setTextSize with one argument uses sp. Every button
		// is set to 17 before rb is raised to 20, so only the selected slot stays enlarged.
		text_monday_number.setTextSize(17);
		text_tuesday_number.setTextSize(17);
		text_wednesday_number.setTextSize(17);
		text_thursday_number.setTextSize(17);
		text_friday_number.setTextSize(17);
		text_saturday_number.setTextSize(17);
		text_sunday_number.setTextSize(17);
		rb.setTextSize(20);
	}

	
	/**
	 * Places a new fragment instance in calendar_tabcontent through the activity's fragment
	 * manager. It is not a child manager, so the back stack is shared with the host activity. Each
	 * call adds one back-stack entry: picking Monday and then Tuesday leaves two entries, and Back
	 * pops them in reverse order. An unmatched flag commits nothing.
	 */
	private void initData() {

		switch (flag) {
		case "saturday":
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.calendar_tabcontent, new CalendarFragmentSaturday()).addToBackStack(null).commit();
			break;
		case "friday":
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.calendar_tabcontent, new CalendarFragmentFriday()).addToBackStack(null).commit();
			break;
		case "monday":
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.calendar_tabcontent, new CalendarFragmentMonday()).addToBackStack(null).commit();
			break;
		case "tuesday":
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.calendar_tabcontent, new CalendarFragmentTuesday()).addToBackStack(null).commit();
			break;
		case "sunday":
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.calendar_tabcontent, new CalendarFragmentSunday()).addToBackStack(null).commit();
			break;
		case "wednesday":
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.calendar_tabcontent, new CalendarFragmentWednesday()).addToBackStack(null).commit();
			break;
		case "thursday":
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.calendar_tabcontent, new CalendarFragmentThursday()).addToBackStack(null).commit();
			break;
		}
		
	}

}
