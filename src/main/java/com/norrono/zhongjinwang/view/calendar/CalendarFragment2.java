/*
 * Shows a seven-day strip running from four days before today to two days after, with each slot
 * tied to one page of a ViewPager that holds a child fragment. The selected slot is kept in flag
 * as a day-name string. It is read from CalendarController when the views are set up and written
 * back whenever a radio button becomes checked. initView finds the views, fills in dates and
 * colors, builds the pages and restores the saved selection, while setListener keeps the radio
 * group and the pager in step in both directions. setTextView restyles the number buttons to mark
 * the chosen one, following the night-mode setting from AboutController.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.calendar.ViewPagerAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragment2 extends Fragment{
	/**
	 * Radio group whose children are rebuilt in initView to be exactly the seven number buttons,
	 * so child index i matches pager page i.
	 */
	private RadioGroup rg_nav_content;
	/**
	 * The seven number buttons show the day of month for offsets -4 through +2 from today; the
	 * monday button is the first slot and the friday button is today.
	 */
	private RadioButton text_monday_number;
	private RadioButton text_tuesday_number;
	private RadioButton text_wednesday_number;
	private RadioButton text_thursday_number;
	private RadioButton text_friday_number;
	private RadioButton text_saturday_number;
	private RadioButton text_sunday_number;
	/**
	 * Weekday labels above the number buttons, filled with the same offsets as the buttons beneath
	 * them.
	 */
	private TextView text_monday;
	private TextView text_tuesday;
	private TextView text_wednesday;
	private TextView text_thursday;
	private TextView text_friday;
	private TextView text_saturday;
	private TextView text_sunday;
	private LinearLayout linearlayout_title;
	private TextView calendar_title;
	private ViewPager mViewPager;
	/**
	 * One child fragment per slot; all seven are recreated on every initView call, so the pager
	 * gets a fresh set each time the fragment resumes.
	 */
	private Fragment fragment_monday;
	private Fragment fragment_tuesday;
	private Fragment fragment_wednesday;
	private Fragment fragment_thursday;
	private Fragment fragment_friday;
	private Fragment fragment_saturday;
	private Fragment fragment_sunday;
	/**
	 * Pages in slot order; an index into this list is both the pager position and the radio group
	 * child index.
	 */
	private List<Fragment> fragments ;
	/**
	 * Selected slot as one of the strings monday through sunday; setTextView reads it to choose
	 * the highlight drawable, so it must be set before that call.
	 */
	private String flag;
	public static final String ARGUMENTS_NAME = "arg";
	/**
	 * Root view kept across onCreateView calls so the layout is inflated only once per fragment
	 * instance.
	 */
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and detached from any previous parent before reuse
		if(view==null){
			view = inflater.inflate(R.layout.actvity_calendarment22, null);
		}
		ViewGroup parent = (ViewGroup)view.getParent();
		// Returning a view that still has a parent would make adding it to the new container fail,
		// so it is detached first.
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("calen","onActivityCreated");
		// initView must run before setListener, because setListener uses mViewPager and
		// rg_nav_content, which initView assigns; on this first pass no checked-change listener
		// exists yet, so the performClick inside initView checks the saved button without running
		// onCheckedChanged.
		initView();
		setListener();
	}
	@Override
	public  void onResume() {
		super.onResume();
    // Starts analytics timing for this page; it is paired with onPageEnd in onPause.
    MobclickAgent.onPageStart("CalendarFragment2");
		Log.d("calen","onResume");
		// Runs initView again so dates, colors and the saved selection are refreshed each time the
		// fragment resumes, including right after onActivityCreated on first display. The
		// listeners set earlier stay on the same cached pager and radio group, so here the
		// performClick in initView does run onCheckedChanged.
		initView();
	}
	@Override
	public void onPause() {
		super.onPause();
    MobclickAgent.onPageEnd("CalendarFragment2");
	}
	private void initView() {
		// Reads the saved selection; the switch at the end of this method turns it into a slot
		// index.
		flag=CalendarController.getCalendarFlag(getActivity());
		
		// getView() returns the cached root, so these lookups find the same widget objects on
		// every call.
		linearlayout_title=(LinearLayout) getView().findViewById(R.id.linearlayout_title);
		calendar_title=(TextView) getView().findViewById(R.id.calendar_title);
		text_monday=(TextView) getView().findViewById(R.id.text_monday);
		text_tuesday=(TextView) getView().findViewById(R.id.text_tuesday);
		text_wednesday=(TextView) getView().findViewById(R.id.text_wednesday);
		text_thursday=(TextView) getView().findViewById(R.id.text_thursday);
		text_friday=(TextView) getView().findViewById(R.id.text_friday);
		text_saturday=(TextView) getView().findViewById(R.id.text_saturday);
		text_sunday=(TextView) getView().findViewById(R.id.text_sunday);
		
		rg_nav_content = (RadioGroup)getView(). findViewById(R.id.rg_nav_content3);
		text_monday_number = (RadioButton)getView(). findViewById(R.id.text_monday_number3);
		text_tuesday_number = (RadioButton) getView().findViewById(R.id.text_tuesday_number3);
		text_wednesday_number = (RadioButton)getView(). findViewById(R.id.text_wednesday_number3);
		text_thursday_number = (RadioButton)getView(). findViewById(R.id.text_thursday_number3);
		text_friday_number = (RadioButton)getView(). findViewById(R.id.text_friday_number3);
		text_saturday_number = (RadioButton)getView(). findViewById(R.id.text_saturday_number3);
		text_sunday_number = (RadioButton)getView(). findViewById(R.id.text_sunday_number3);
		
		// Days are laid out relative to today, which sits in the fifth slot
		text_monday.setText(WhatDayUtil.getmWeek(-4));
		text_tuesday.setText(WhatDayUtil.getmWeek(-3));
		text_wednesday.setText(WhatDayUtil.getmWeek(-2));
		text_thursday.setText(WhatDayUtil.getmWeek(-1));
		text_friday.setText(WhatDayUtil.getmWeek(0));
		text_saturday.setText(WhatDayUtil.getmWeek(1));
		text_sunday.setText(WhatDayUtil.getmWeek(2));
		
		// The "dd" pattern gives the day of month for each slot, using the same offsets as the
		// labels above.
		text_monday_number.setText(WhatDayUtil.getmDate("dd", -4));
		text_tuesday_number.setText(WhatDayUtil.getmDate("dd", -3));
		text_wednesday_number.setText(WhatDayUtil.getmDate("dd", -2));
		text_thursday_number.setText(WhatDayUtil.getmDate("dd", -1));
		text_friday_number.setText(WhatDayUtil.getmDate("dd", 0));
		text_saturday_number.setText(WhatDayUtil.getmDate("dd", 1));
		text_sunday_number.setText(WhatDayUtil.getmDate("dd", 2));
		// Night mode darkens the title bar; in both modes the first five labels share one color
		// and the last two use another.
		if(AboutController.getNightModle(getActivity())==true){
			calendar_title.setBackgroundColor(this.getResources().getColor(R.color.calendar_title_background_night2));
			calendar_title.setTextColor(this.getResources().getColor(R.color.gray_text_unselect));
			linearlayout_title.setBackgroundColor(this.getResources().getColor(R.color.calendar_title_background_night));
			text_monday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			text_tuesday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			text_wednesday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			text_thursday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			text_friday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			text_saturday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c5));
			text_sunday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c5));
		}
		else{
			calendar_title.setBackgroundColor(this.getResources().getColor(R.color.red_news_top_title_bg));
			calendar_title.setTextColor(this.getResources().getColor(R.color.white_text_unselect));
			linearlayout_title.setBackgroundColor(this.getResources().getColor(R.color.white));
			text_monday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_tuesday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_wednesday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_thursday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_friday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_saturday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c2));
			text_sunday.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c2));
		}
		// Removing and re-adding the seven buttons fixes the group's child order to slot order,
		// which the index-based getChildAt calls below and in onPageSelected depend on.
		rg_nav_content.removeAllViews();
		rg_nav_content.addView(text_monday_number);
		rg_nav_content.addView(text_tuesday_number);
		rg_nav_content.addView(text_wednesday_number);
		rg_nav_content.addView(text_thursday_number);
		rg_nav_content.addView(text_friday_number);
		rg_nav_content.addView(text_saturday_number);
		rg_nav_content.addView(text_sunday_number);

		// The pages are nested in this fragment, so the adapter is given the child fragment
		// manager rather than the activity's.
		fragment_monday = new CalendarFragmentMonday();
		fragment_tuesday = new CalendarFragmentTuesday();
		fragment_wednesday = new CalendarFragmentWednesday();
		fragment_thursday = new CalendarFragmentThursday();
		fragment_friday = new CalendarFragmentFriday();
		fragment_saturday = new CalendarFragmentSaturday();
		fragment_sunday = new CalendarFragmentSunday();

		fragments = new ArrayList<Fragment>();
		fragments.add(fragment_monday);
		fragments.add(fragment_tuesday);
		fragments.add(fragment_wednesday);
		fragments.add(fragment_thursday);
		fragments.add(fragment_friday);
		fragments.add(fragment_saturday);
		fragments.add(fragment_sunday);

		mViewPager = (ViewPager) getView().findViewById(R.id.viewpager_flash);
		mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),
				fragments));
		// Maps the saved flag to a slot index, from monday as 0 to sunday as 6. The highlight is
		// applied first, then the pager is moved and the button is clicked so it becomes checked.
		// An unrecognized flag selects nothing and leaves the pager on its first page.
		switch (flag) {
		case "monday":
			setTextView(text_monday_number);
			mViewPager.setCurrentItem(0);
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
			break;
		case "tuesday":	
			setTextView(text_tuesday_number);
			mViewPager.setCurrentItem(1);
			((RadioButton) rg_nav_content.getChildAt(1)).performClick();
			break;
		case "wednesday":
			setTextView(text_wednesday_number);
			mViewPager.setCurrentItem(2);
			((RadioButton) rg_nav_content.getChildAt(2)).performClick();
			break;
		case "thursday":
			setTextView(text_thursday_number);
			mViewPager.setCurrentItem(3);
			((RadioButton) rg_nav_content.getChildAt(3)).performClick();
			break;
		case "friday":
			setTextView(text_friday_number);
			mViewPager.setCurrentItem(4);
			((RadioButton) rg_nav_content.getChildAt(4)).performClick();
			break;
		case "saturday":
			setTextView(text_saturday_number);
			mViewPager.setCurrentItem(5);
			((RadioButton) rg_nav_content.getChildAt(5)).performClick();
			break;
		case "sunday":
			setTextView(text_sunday_number);
			mViewPager.setCurrentItem(6);
			((RadioButton) rg_nav_content.getChildAt(6)).performClick();
			break;

		default:
			break;
		}
	}

	private void setListener() {
		// Swiping the pager clicks the matching button so the strip follows the page; that click
		// runs onCheckedChanged, which sets the pager to the page it is already on.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Skips any position that has no matching button in the group.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}
			}

		});
		// Checking a button, whether by tap, by swipe or by performClick, updates flag, restyles
		// the strip, moves the pager and persists the choice.
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i("devlog", "2016.07.19checkedId--->" + checkedId);
				// An id outside the seven buttons leaves flag unchanged, and that unchanged value
				// is still saved below.
				switch (checkedId) {
				case R.id.text_monday_number3:
					// flag is assigned before setTextView in each case because setTextView reads
					// it to pick the highlight drawable.
					flag="monday";
					setTextView(text_monday_number);
					mViewPager.setCurrentItem(0);
					break;
				case R.id.text_tuesday_number3:
					flag="tuesday";		
					setTextView(text_tuesday_number);
					mViewPager.setCurrentItem(1);
					break;
				case R.id.text_wednesday_number3:
					flag="wednesday";
					setTextView(text_wednesday_number);
					mViewPager.setCurrentItem(2);
					break;
				case R.id.text_thursday_number3:
					flag="thursday";
					setTextView(text_thursday_number);
					mViewPager.setCurrentItem(3);
					break;
				case R.id.text_friday_number3:
					flag="friday";
					setTextView(text_friday_number);
					mViewPager.setCurrentItem(4);
					break;
				case R.id.text_saturday_number3:
					flag="saturday";
					setTextView(text_saturday_number);
					mViewPager.setCurrentItem(5);
					break;
				case R.id.text_sunday_number3:
					flag="sunday";
					setTextView(text_sunday_number);
					mViewPager.setCurrentItem(6);
					break;
				default:
					break;
				}
				// Remember the selected day for the next time the calendar is shown
				CalendarController.setCalendarFlag(getActivity(), flag);
			}
		});
	}

	/**
	 * Resets all seven buttons to their unselected color and size, then gives rb the selected text
	 * color, a larger size and a background. The background depends on flag rather than on rb:
	 * when flag is friday, today's slot, a distinct drawable is used. For example, choosing the
	 * slot two days after today sets flag to sunday, so that button gets the second drawable and
	 * size 20 while the others drop to 17.
	 */
	protected void setTextView(RadioButton rb) {
		if(AboutController.getNightModle(getActivity())==true){
			linearlayout_title.setBackgroundColor(this.getResources().getColor(R.color.calendar_title_background_night));
			text_monday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			text_tuesday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			text_wednesday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			text_thursday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c4));
			// The friday button, today's slot, keeps its own color in both modes so today stands
			// out even when it is not selected.
			text_friday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c3));
			text_saturday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c5));
			text_sunday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c5));
			rb.setTextColor(this.getResources().getColor(R.color.calendar_listitem_titletext_night1));
			if(flag.equals("friday")){
				rb.setBackgroundResource(R.drawable.calendar_rg1_night);
			}
			else{
				rb.setBackgroundResource(R.drawable.calendar_rg2_night);
			}
		}
		else{
			linearlayout_title.setBackgroundColor(this.getResources().getColor(R.color.white));
			text_monday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_tuesday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_wednesday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_thursday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c1));
			text_friday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c3));
			text_saturday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c2));
			text_sunday_number.setTextColor(this.getResources().getColor(R.color.calendar_titletext_c2));
			rb.setTextColor(this.getResources().getColor(R.color.white));
			if(flag.equals("friday")){
				rb.setBackgroundResource(R.drawable.calendar_rg1);
			}
			else{
				rb.setBackgroundResource(R.drawable.calendar_rg2);
			}
		}
			// Sizes are reset on every call so that only the button passed in ends up larger.
			text_monday_number.setTextSize(17);
			text_tuesday_number.setTextSize(17);
			text_wednesday_number.setTextSize(17);
			text_thursday_number.setTextSize(17);
			text_friday_number.setTextSize(17);
			text_saturday_number.setTextSize(17);
			text_sunday_number.setTextSize(17);
			rb.setTextSize(20);
	}

}
