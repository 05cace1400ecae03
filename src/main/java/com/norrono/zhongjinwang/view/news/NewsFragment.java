/*
 * Hosts the news section: a horizontal strip of radio-button tabs above a ViewPager, with one
 * child fragment per title in tabTitle. onCreateView caches the layout, onActivityCreated then
 * builds the tabs and pages, wires listeners and registers a broadcast receiver that onDestroyView
 * unregisters. Tab selection and paging drive each other: a checked tab restyles the strip, moves
 * the pager and scrolls the strip, while a page swipe clicks the matching tab. The add button
 * opens NewsMoreActivity with the current tab, and the broadcast it sends back selects a tab and
 * closes that activity.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.calendar.ViewPagerAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.SyncHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment{
	public static final String ARGUMENTS_NAME = "arg";

	/**
	 * Tab i shows tabTitle[i] and its page is fragments.get(i), so this array and the list built
	 * in initView must keep the same length and order, 12 entries each.
	 */
	public static String[] tabTitle = new String[] { "全球", "热点", "要闻", "股票","基金",
		"贵金属","外汇","原油","行业", "曝光", "观察", "政策 " };



	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager mViewPager;
	private RelativeLayout rl_nav;
	private RelativeLayout rl_tab;
	private List<Fragment> fragments;
	private NewsFragmentWorld news_world;
	private NewsFragmentImportant news_important;
	private NewsFragmentHot news_hot;
	private NewsFragmentStock news_stock;
	private NewsFragmentFund news_fund;
	private NewsFragmentNobleMetal news_noble_metal;
	private NewsFragmentForeignExchange news_foreign_exchange;
	private NewsFragmentCrudeOil news_crude_oil;
	private NewsFragmentTrade news_trade;
	private NewsFragmentExposure news_exposure;
	private NewsFragmentObserve news_observe;
	private NewsFragmentPolicy news_policy;


	private int currentIndicatorLeft = 0;

	private LayoutInflater mInflater;

	private int indicatorWidth;

	/**
	 * Index of the tab last checked, passed to NewsMoreActivity when the add button is tapped.
	 */
	private int myCheckedId = 0;

	private LinearLayout ll_add;
	private View add_line;
	private ImageView add;

    private View view;
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
			Bundle savedInstanceState) {
		// Inflated once and reused, so later calls return the same view tree instead of a fresh
		// one.
		if (view == null) {
			view = inflater.inflate(R.layout.actvity_newsment, null);
		}
		// A View can have only one parent, so the cached view is removed from any earlier
		// container before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();  
		if (parent != null) {  
			parent.removeView(view);  
		}  
		return view;  
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initView must come first, since setListener attaches to the views it looks up.
		initView();
		setListener();
		// The receiver is registered each time onActivityCreated runs and unregistered in
		// onDestroyView.
		registerBoradcastReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerBoradcastReceiver in onActivityCreated, so each registration is
		// undone when the view is destroyed.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Request code for the startActivityForResult call in the add button's click handler.
	 */
	private final int NEWS_MORE_ADD_REQUEST_CODE = 8;
	

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng page start here and the page end in onPause bracket the time the fragment is
		// in the foreground.
		MobclickAgent.onPageStart("NewsFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsFragment");
	}
	private void initView() {
		
	    ll_add =	(LinearLayout) getView().findViewById(R.id.ll_add);
		rl_tab =	(RelativeLayout) getView().findViewById(R.id.rl_tab);
		add =	(ImageView) getView().findViewById(R.id.add);
		add_line = getView().findViewById(R.id.add_line);
		
		rl_nav = (RelativeLayout) getView().findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) getView().findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) getView().findViewById(R.id.rg_nav_content);
		iv_nav_left = (ImageView) getView().findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) getView().findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) getView().findViewById(R.id.viewpager_news);
		
		if(AboutController.getNightModle(getActivity())){
	    	mViewPager.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		}else{
	    	mViewPager.setBackgroundColor(getResources().getColor(R.color.background));
		}
		
		news_world = new NewsFragmentWorld();
		news_hot = new NewsFragmentHot();
		news_important = new NewsFragmentImportant();
		news_stock = new NewsFragmentStock();
		news_fund = new NewsFragmentFund();
		news_noble_metal = new NewsFragmentNobleMetal();
		news_foreign_exchange = new NewsFragmentForeignExchange();
		news_crude_oil = new NewsFragmentCrudeOil();
		news_trade = new NewsFragmentTrade();
		news_exposure = new NewsFragmentExposure();
		news_observe = new NewsFragmentObserve();
		news_policy = new NewsFragmentPolicy();
		
		
		// List order is the page order the adapter uses, and it matches tabTitle index for index.
		fragments = new ArrayList<Fragment>();
		fragments.add(news_world);
		fragments.add(news_hot);
		fragments.add(news_important);
		fragments.add(news_stock);
		fragments.add(news_fund);
		fragments.add(news_noble_metal);
		fragments.add(news_foreign_exchange);
		fragments.add(news_crude_oil);
		fragments.add(news_trade);
		fragments.add(news_exposure);
		fragments.add(news_observe);
		fragments.add(news_policy);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = LayoutInflater.from(getActivity());
        // Builds the tab strip and checks tab 0 before setListener runs, so that first check does
        // not reach the checked-change listener.
        initNavigationHSV();
         // getChildFragmentManager is used because the pages are fragments nested inside this
         // fragment.
         mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments)); 
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the strip in step with swipes by clicking the tab for the new page; the
				// count check skips positions without a tab.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > arg0) {
					((RadioButton) rg_nav_content.getChildAt(arg0)).performClick();
				}
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tab ids equal their indices (see initNavigationHSV), so checkedId also serves as
				// a child index; every tab is restyled, with the checked one at 18sp in the select
				// colour and the rest at 16sp in the unselect colour.
				int count = tabTitle.length;
				for (int i = 0; i < count; i++) {
					if (AboutController.getNightModle(getActivity())) {
						if(i==checkedId){
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextColor(getResources().getColor(R.color.gray_text_select));
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextSize(18);
							myCheckedId = checkedId;
						}else {
							((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.gray_text_unselect));
							((RadioButton) rg_nav_content.getChildAt(i)).setTextSize(16);
						}
					} else {
						if(i==checkedId){
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextColor(getResources().getColor(R.color.white_text_select));
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextSize(18);
							
							myCheckedId = checkedId;
						}else {
							((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.white_text_unselect));
							((RadioButton) rg_nav_content.getChildAt(i)).setTextSize(16);
						}
					}
				}

				((RadioButton) rg_nav_content.getChildAt(checkedId)).performClick();
				myCheckedId = checkedId;

				// setCurrentItem fires onPageSelected, which clicks this same already-checked tab,
				// so the two listeners settle on one position.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					mViewPager.setCurrentItem(checkedId);
					// Example of the scroll below: if tab 5 has left 500 and tab 3 has left 300,
					// the strip scrolls to 200; for tabs 0 and 1 the target is 0 minus tab 3's
					// left, at or before the strip's start.
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					// scroll the tab strip so the selected tab stays in view
					mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) rg_nav_content.getChildAt(3)).getLeft(), 0);
				}
				
			}
		});
		
		// Opens NewsMoreActivity with the current tab; the tab picked there comes back through
		// mBroadcastReceiver.
		ll_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				  Log.d("NewsMoreActivity", "myCheckedId = checkedId:"+myCheckedId);
				Intent intent = new Intent(getActivity(),NewsMoreActivity.class);
				intent.putExtra("myCheckedId", myCheckedId);
				startActivityForResult(intent, NEWS_MORE_ADD_REQUEST_CODE);
				
			}
		});
		
	}
	
	
	private final String ACTION_NAME = "发送广播";
	/**
	 * Matches only intents whose action equals ACTION_NAME.
	 */
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);	
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	// selects the tab chosen in NewsMoreActivity, then closes that activity
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The tab index arrives in the "position" extra, with -1 returned when it is missing.
			if(action.equals(ACTION_NAME)){
				int mposition=intent.getIntExtra("position",-1);
				((RadioButton) rg_nav_content.getChildAt(mposition)).performClick();
				// A Handler created here binds to the main looper, where onReceive runs for a
				// receiver registered this way, so NewsMoreActivity is closed 500 ms after the tab
				// is clicked.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						AppManager.getInstance().killActivity(
								NewsMoreActivity.class);
					}
				}, 500);
			}
		}
	};


	/**
	 * Rebuilds the strip from tabTitle, giving each button its index as id, themed text and
	 * background, and styles the header and add button to match.
	 */
	private void  initNavigationHSV() {	
		
		// Clears earlier buttons so repeated calls never duplicate tabs.
		rg_nav_content.removeAllViews();
		int count = tabTitle.length;
		for (int i = 0; i < count; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// The id equals the index, which onCheckedChanged and onPageSelected depend on to map
			// between tabs, pages and children.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setTextSize(16);
			if (AboutController.getNightModle(getActivity())) {
				rb.setTextColor(getResources().getColor(R.color.gray_text_unselect));
				add_line.setBackgroundColor(getResources().getColor(R.color.black_line));
				
				rl_tab.setBackgroundColor(getResources().getColor(R.color.black_news_top_title_bg));
				ll_add.setBackgroundColor(getResources().getColor(R.color.black_news_top_title_bg));
				add.setBackground(getResources().getDrawable(R.drawable.news_more_add_night));
			}else {
				rb.setTextColor(getResources().getColor(R.color.white_text_unselect));
				add_line.setBackgroundColor(getResources().getColor(R.color.red_line));
				rl_tab.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
				ll_add.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
				add.setBackground(getResources().getDrawable(R.drawable.news_more_add));
			}
			// Width follows the title text and height fills the strip, so tab widths differ and
			// the scroll uses each button's measured left edge.
			rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (AboutController.getNightModle(getActivity())) {
				rb.setBackgroundResource(R.drawable.information_top_rb_red_bg_night);
			}else {
				rb.setBackgroundResource(R.drawable.information_top_rb_red_bg);
			}
			rg_nav_content.addView(rb);		
		  
		}		
		// No checked-change listener exists yet, so the selected colour and 18sp size for tab 0
		// are applied here by hand.
		if(AboutController.getNightModle(getActivity())){
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
			((RadioButton) rg_nav_content.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray_text_select));
			((RadioButton) rg_nav_content.getChildAt(0)).setTextSize(18);
		}else {
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
			((RadioButton) rg_nav_content.getChildAt(0)).setTextColor(getResources().getColor(R.color.white_text_select));
			((RadioButton) rg_nav_content.getChildAt(0)).setTextSize(18);
		}

	}
	
}
