/*
 * Shows the home tab: a rotating one-line flash headline plus short world and hot news lists,
 * styled for day or night mode. Data arrives as JSON strings through the fragment's Handler,
 * posted by NewsController and FlashController under the what codes 5, 6 and 7. Each non-empty
 * reply is parsed, cached through MainController and bound to a fresh adapter, and when offline,
 * onResume rebuilds the same lists from that cache. A TextViewCountTimer advances the flash text
 * every PAGER_SCROLL_TIME, reading flashData, which the handler and onResume replace. The timer
 * runs only while the fragment is resumed and is cancelled in onPause.
 */
package com.norrono.zhongjinwang.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.main.NewsHotAdapter;
import com.norrono.zhongjinwang.adapter.main.NewsWorldAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.flash.FlashNewTextActivity;
import com.norrono.zhongjinwang.view.news.NewsNewTextActivity;

import java.util.List;

public class MainFragment extends Fragment {
	
	private List<News_List> newsWorldData; //世界新闻数据
	private List<News_List> newsHotData; //热点关注数据
	private List<FlashList> flashData; //快讯数据
	private AnimTextView home_flash_tv; //动画效果的快讯文字
	private AnimTextView2 home_flash_tv2; //夜间动画效果的快讯文字
	/**
	 * Inflated once and kept across view recreation, so later calls to onCreateView hand back the
	 * same widget tree.
	 */
	private View mView;
	private NoScrollListView lv_news_world; //世界新闻
	private NoScrollListView lv_hitting_focus; //热点关注
	private RelativeLayout rl_world_more,rl_hot_more;
	private NewsWorldAdapter worldAdapter; //世界新闻适配器
	private NewsHotAdapter hotAdapter; //热点关注适配器
	private int font_size; //存放新闻字体大小
	/**
	 * Both news requests ask for this many items and the world list shows at most this many rows,
	 * while the hot list is capped at 3 separately.
	 */
	private static final int NEWS_COUNT = 2; //显示世界新闻和热点关注的新闻条目
	private static final int CURRENT_PAGE_INDEX = 1; //当前显示页
	private static final int TYPE_WORLD = 1; //世界新闻类型
	private static final int TYPE_HOT = 2; //热点关注类型
	private FragmentManager manager;
	private FragmentTransaction ft;
	
	/**
	 * What codes the controllers post back with; handleMessage switches on them, so each must stay
	 * distinct.
	 */
	private static final int GET_FLASH_DATA = 5;
	private static final int GET_NEWS_WORLD_DATA = 6;
	private static final int GET_NEWS_HOT_DATA = 7;
	
	/**
	 * Keys under which MainController stores the last non-empty raw JSON of each section; onResume
	 * reads them back when there is no network.
	 */
	private static final String MAIN_WORLD_NEWS_DATA = "main_world_news_data";
	private static final String MAIN_HOT_NEWS_DATA = "main_hot_news_data";
	private static final String MAIN_FLASH_DATA = "main_flash_data";
	
	private boolean isNightModle; //是否是夜间模式
	private LinearLayout main_frag_bg, main_frag_top_bg ; //设置主面板背景,标题背景
	private ImageView main_frag_world_more,main_frag_hot_more,hot_right_icon;//世界新闻，热点关注更多按钮
	private TextView title_font, watch_font, watch_date_font, watch_flash_font, world_font, hot_font;//标题文字，关注文字，关注时间文字，
	private View footer_line, hot_line, world_line, world_footer_line, flash_line, watch_line;
	private LinearLayout  title_bg; 
	private ImageView iv_watch;//关注前面的图标，公用这个
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The reused view may still be attached to its previous container, and a View can have
		// only one parent, so it is detached before being returned.
		if(mView == null){
			mView = inflater.inflate(R.layout.fragment_main,null);
		}
		ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
        	p.removeView(mView);
        }
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化控件
		initWidget();
				
		//世界新闻点击事件，热点新闻点击事件和更多进入列表的操作界面
		lv_news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The row id is turned back into an int and used as an index into newsWorldData,
				// so the adapter's rows must be in the same order as the head of that list.
				intent.putExtra("News_ReferUrl" , newsWorldData.get(Integer.parseInt(id+"")).getArt_Code());
				intent.putExtra("news_list" , newsWorldData.get(Integer.parseInt(id+"")));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
			}
			
		});
		
		lv_hitting_focus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Same lookup as the world list, indexing newsHotData by the row id.
				intent.putExtra("News_ReferUrl" , newsHotData.get(Integer.parseInt(id+"")).getArt_Code());
				intent.putExtra("news_list" , newsHotData.get(Integer.parseInt(id+"")));
				intent.setClass(getActivity(), NewsNewTextActivity.class);
				getActivity().startActivity(intent);
			}
			
		});
		
		
		rl_world_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		rl_hot_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
	}
	
	/**
	 * Must run after onCreateView, since every lookup goes through getView(); it binds widgets,
	 * applies the palette chosen by AboutController's night-mode flag and sends the first data
	 * requests.
	 */
	private void initWidget(){
		
		title_bg = (LinearLayout) getView().findViewById(R.id.title_bg);
		main_frag_top_bg = (LinearLayout) getView().findViewById(R.id.main_frag_top_bg);
		title_font = (TextView) getView().findViewById(R.id.title_font);
		watch_font = (TextView) getView().findViewById(R.id.watch_font);
		watch_date_font= (TextView) getView().findViewById(R.id.watch_date_font);
		watch_flash_font= (TextView) getView().findViewById(R.id.watch_flash_font);
		world_font= (TextView) getView().findViewById(R.id.world_font);
		hot_font= (TextView) getView().findViewById(R.id.hot_font);
		iv_watch = (ImageView) getView().findViewById(R.id.iv_watch);
		main_frag_world_more = (ImageView) getView().findViewById(R.id.main_frag_world_more);
		main_frag_hot_more = (ImageView) getView().findViewById(R.id.main_frag_hot_more);
		hot_right_icon = (ImageView) getView().findViewById(R.id.hot_right_icon);
		footer_line = getView().findViewById(R.id.footer_line);
		hot_line = getView().findViewById(R.id.hot_line);
		world_line = getView().findViewById(R.id.world_line);
		world_footer_line = getView().findViewById(R.id.world_footer_line);
		flash_line = getView().findViewById(R.id.flash_line);
		watch_line = getView().findViewById(R.id.watch_line);
		home_flash_tv = (AnimTextView) getView().findViewById(R.id.home_flash_tv);
		home_flash_tv2 = (AnimTextView2) getView().findViewById(R.id.home_flash_tv2);
		// Exactly one of the two animated flash views is shown; each timer tick re-reads night
		// mode to pick the same one.
		if(AboutController.getNightModle(getActivity())){
			home_flash_tv2.setVisibility(View.VISIBLE);
			home_flash_tv.setVisibility(View.GONE);
		}else{
			home_flash_tv.setVisibility(View.VISIBLE);
			home_flash_tv2.setVisibility(View.GONE);
		}
		lv_news_world = (NoScrollListView) getView().findViewById(R.id.lv_news_world);
		lv_hitting_focus = (NoScrollListView) getView().findViewById(R.id.lv_hitting_focus);
		home_flash_tv = (AnimTextView) getView().findViewById(R.id.home_flash_tv);
		rl_world_more = (RelativeLayout) getView().findViewById(R.id.rl_world_more);
		rl_hot_more = (RelativeLayout) getView().findViewById(R.id.rl_hot_more);
		isNightModle = AboutController.getNightModle(getActivity());
		if(isNightModle){
			title_bg.setBackgroundColor(getResources().getColor(R.color.night_main_frag_title_bg));
			main_frag_top_bg.setBackgroundColor(getResources().getColor(R.color.night_main_frag_title_bg));
			title_font.setTextColor(getResources().getColor(R.color.night_main_frag_title_font));
			watch_font.setTextColor(getResources().getColor(R.color.night_main_frag_watch_font));
			watch_date_font.setTextColor(getResources().getColor(R.color.night_main_frag_watch_data_font));
			// withAlpha(77) keeps the current text colour at about 30% opacity (77/255), and the
			// day branch restores 255.
			watch_flash_font.setTextColor(watch_flash_font.getTextColors().withAlpha(77));
			world_font.setTextColor(getResources().getColor(R.color.night_main_frag_watch_font));
			hot_font.setTextColor(getResources().getColor(R.color.night_main_frag_watch_font));
			footer_line.setBackgroundColor(getResources().getColor(R.color.night_main_frag_line));
			hot_line.setBackgroundColor(getResources().getColor(R.color.night_main_frag_line));
			world_line.setBackgroundColor(getResources().getColor(R.color.night_main_frag_line));
			world_footer_line.setBackgroundColor(getResources().getColor(R.color.night_main_frag_line));
			flash_line.setBackgroundColor(getResources().getColor(R.color.night_main_frag_line));
			watch_line.setBackgroundColor(getResources().getColor(R.color.night_main_frag_line));
			lv_news_world.setDivider(getResources().getDrawable(R.drawable.about_line_night));
			lv_news_world.setDividerHeight(3);
			lv_hitting_focus.setDivider(getResources().getDrawable(R.drawable.about_line_night));
			lv_hitting_focus.setDividerHeight(3);
			// 179 of 255 dims these icons to about 70% in night mode.
			iv_watch.setAlpha(179);
			main_frag_world_more.setAlpha(179);
			main_frag_hot_more.setAlpha(179);
			hot_right_icon.setAlpha(179);
		}else{
			title_bg.setBackgroundColor(getResources().getColor(R.color.bg_main_frag_red));
			main_frag_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
			title_font.setTextColor(getResources().getColor(R.color.white));
			watch_font.setTextColor(getResources().getColor(R.color.text_main_watch));
			watch_date_font.setTextColor(getResources().getColor(R.color.text_main_watch_date));
			watch_flash_font.setTextColor(watch_flash_font.getTextColors().withAlpha(255));
			world_font.setTextColor(getResources().getColor(R.color.text_main_watch));
			hot_font.setTextColor(getResources().getColor(R.color.text_main_watch));
			footer_line.setBackgroundColor(getResources().getColor(R.color.main_frag_line1));
			hot_line.setBackgroundColor(getResources().getColor(R.color.main_frag_line));
			world_line.setBackgroundColor(getResources().getColor(R.color.main_frag_line));
			world_footer_line.setBackgroundColor(getResources().getColor(R.color.main_frag_line));
			flash_line.setBackgroundColor(getResources().getColor(R.color.main_frag_line));
			watch_line.setBackgroundColor(getResources().getColor(R.color.main_frag_line));
			lv_news_world.setDivider(getResources().getDrawable(R.drawable.about_line));
			lv_news_world.setDividerHeight(3);
			lv_hitting_focus.setDivider(getResources().getDrawable(R.drawable.about_line));
			lv_hitting_focus.setDividerHeight(3);
			iv_watch.setAlpha(255);
			main_frag_world_more.setAlpha(255);
			main_frag_hot_more.setAlpha(255);
			hot_right_icon.setAlpha(255);
		}
		
		// 无网络时不请求，由 onResume 显示本地数据
		if(NetworkUtil.isNetworkConnected(getActivity())){
		// On first display these requests go out here and again from onResume, which follows
		// onActivityCreated, and replies are handled in whatever order they arrive.
		NewsController.getNewsList(TYPE_WORLD, CURRENT_PAGE_INDEX, NEWS_COUNT, handler, GET_NEWS_WORLD_DATA); //世界新闻
		NewsController.getNewsList(TYPE_HOT, CURRENT_PAGE_INDEX, NEWS_COUNT, handler, GET_NEWS_HOT_DATA); //热点关注
		FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 2, "", handler, GET_FLASH_DATA); //从当前时间获取最新的快讯
		}
	}
	
	//从其他界面返回时fragment不会重新创建，因此在onResume中重新获取数据并设置适配器
	@Override
	public void onResume() {
		super.onResume();
		if(NetworkUtil.isNetworkConnected(getActivity())){ //网络通的情况下重新获取最新数据
			FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 2, "", handler, GET_FLASH_DATA); //从当前时间获取最新的快讯
			NewsController.getNewsList(TYPE_WORLD, CURRENT_PAGE_INDEX, NEWS_COUNT, handler, GET_NEWS_WORLD_DATA); //世界新闻
			NewsController.getNewsList(TYPE_HOT, CURRENT_PAGE_INDEX, NEWS_COUNT, handler, GET_NEWS_HOT_DATA); //热点关注
		}else{ //网络不通的情况下使用本地数据
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			// The cache holds only raw JSON saved after a non-empty reply, so before any
			// successful fetch the parsed lists can be empty.
			String spFlashData = MainController.getFlashJson(getActivity(), MAIN_FLASH_DATA);
			String spWorldNewsData = MainController.getWorldNewsJson(getActivity(), MAIN_WORLD_NEWS_DATA);
			String spHotNewsData = MainController.getHotNewsJson(getActivity(), MAIN_HOT_NEWS_DATA);
			flashData = MyListUtil.iteratorFlash(JsonUtil.getFlashList(spFlashData));
			newsWorldData = JsonUtil.getNewsList(spWorldNewsData);
			newsHotData = JsonUtil.getNewsList(spHotNewsData);
			if(flashData.size() > 0){ //如果当前的快讯最新数据不为空的话，那么启动Timer定时器
				// Any running timer is cancelled first so at most one instance ticks against
				// flashData.
				if (mCountTimer != null) {
					mCountTimer.cancel();
					mCountTimer = null;
				}

				// 2 * 60 * 60 * 1000 = 7,200,000 ms of life at one tick per 3000 ms gives up to
				// 2400 headline changes before onFinish, which does nothing.
				mCountTimer = new TextViewCountTimer(2 * 60 * 60 * 1000, PAGER_SCROLL_TIME);
				mCountTimer.start();
			}else{
				Toast.makeText(getActivity(), "快讯暂无数据", Toast.LENGTH_SHORT).show();
			}
			// iteratorNews removes image-less items from newsWorldData in place and returns that
			// same list, so index lookups on click stay aligned; the hot list is not filtered here
			// and is capped at 3 rows.
			List<News_List> worldList = MyListUtil.iteratorNews(newsWorldData);
			worldAdapter = new NewsWorldAdapter(getActivity() , worldList.subList(0, Math.min(NEWS_COUNT, worldList.size())));
			hotAdapter = new NewsHotAdapter(getActivity() , newsHotData.subList(0, Math.min(3, newsHotData.size())));
			lv_news_world.setAdapter(worldAdapter);
			lv_hitting_focus.setAdapter(hotAdapter);
			font_size = NewsController.getNewListFontSize(getActivity());
		}
	}
	
	/**
	 * Bound to the Looper of the thread that creates the fragment; the early return drops replies
	 * that land after the fragment is detached, when getActivity() is null.
	 */
	private Handler handler = new Handler() {
       public void handleMessage(Message msg) {
    	   if (getActivity() == null) return; // 切换到其他标签后，页面已离开主页
    	   switch (msg.what) {
		   case GET_FLASH_DATA: //快讯数据
			   String result_flash = msg.obj.toString();
			   Log.d("alisa", "GET_FLASH_DATA:"+result_flash);
			   // Blank items are dropped before the size check, so a reply whose flashes all have
			   // empty content counts as a failure and leaves the cache untouched.
			   flashData = MyListUtil.iteratorFlash(JsonUtil.getFlashList(result_flash));
			   if(flashData.size() > 0){ //如果当前的快讯最新数据不为空的话，那么启动Timer定时器
					MainController.setFlashJson(getActivity(), MAIN_FLASH_DATA, result_flash);

					if (mCountTimer != null) {
						mCountTimer.cancel();
						mCountTimer = null;
					}

					// If the reply lands while paused, the timer is built but left idle; the next
					// reply after onResume cancels and replaces it.
					mCountTimer = new TextViewCountTimer(2 * 60 * 60 * 1000, PAGER_SCROLL_TIME);
					if (isResumed()) { // 页面已暂停时不启动，回到主页时 onResume 的请求会再启动
						mCountTimer.start();
					}
				}else{
					Utils.initToast(getActivity(), "请求数据失败！");
				}
			   break;
		   case GET_NEWS_WORLD_DATA: //世界新闻数据
			   String result_world = msg.obj.toString();
			   newsWorldData = MyListUtil.iteratorNews(JsonUtil.getNewsList(result_world));
			   if(newsWorldData.size() > 0){
				   // Only a reply with at least one item that has an image overwrites the cache,
				   // so an empty one leaves the last good copy for offline use.
				   MainController.setWorldNewsJson(getActivity(), MAIN_WORLD_NEWS_DATA, result_world);
				   worldAdapter = new NewsWorldAdapter(getActivity() , newsWorldData.subList(0, Math.min(NEWS_COUNT, newsWorldData.size())));
				   lv_news_world.setAdapter(worldAdapter);
				   lv_news_world.setAdapter(worldAdapter);
				   font_size = NewsController.getNewListFontSize(getActivity());
			   }
			   break;
		   case GET_NEWS_HOT_DATA: //热点关注数据
			   String result_hot = msg.obj.toString();
			   // Unlike the world list, items without an image are kept here.
			   newsHotData = JsonUtil.getNewsList(result_hot);
			   if(newsHotData.size() > 0){
				   MainController.setHotNewsJson(getActivity(), MAIN_HOT_NEWS_DATA, result_hot);
				   hotAdapter = new NewsHotAdapter(getActivity() , newsHotData.subList(0, Math.min(3, newsHotData.size())));
				   lv_hitting_focus.setAdapter(hotAdapter);
				   font_size = NewsController.getNewListFontSize(getActivity());
			   }
			   break;
    	   }
       }
	};

	//停止快讯定时器
	@Override
	public void onPause() {
		super.onPause();
		// Clearing the reference lets the next start path see that no timer is alive and build a
		// fresh one.
		if(mCountTimer != null){
			mCountTimer.cancel();
			mCountTimer = null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//快讯文字自动滚动
	private class TextViewCountTimer extends CountDownTimer {

		public TextViewCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The index is advanced before use and is not reset when a timer is replaced, so
			// rotation continues where it stopped; with 3 flashes starting from 0 it shows 1, 2,
			// 0, 1, and with one flash it goes to 1 and wraps straight back to 0.
			mSysContentIndex++;
			if(AboutController.getNightModle(getActivity())){
				home_flash_tv2.next();
			}else{
				home_flash_tv.next();
			}

			if (flashData != null && flashData.size() > 0) {
				if (mSysContentIndex == flashData.size()) {
					mSysContentIndex = 0;
				} else {
					// A larger index, possible after flashData was replaced by a shorter list,
					// also wraps to 0.
					mSysContentIndex = mSysContentIndex > flashData.size() ? 0 : mSysContentIndex;
				}
			}

			if(AboutController.getNightModle(getActivity())){
				if (flashData.size() > 0) {
					home_flash_tv2.setText(MyTextUtil.StringFilter(Utils.replcText(flashData.get(mSysContentIndex).getNews_Content())));
					// The listener reads mSysContentIndex when clicked, not when set; that still
					// matches the shown headline because the index changes only on ticks.
					home_flash_tv2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = flashData.get(mSysContentIndex).getNews_ReferUrl();
							if (url != null && !"".equals(url)) {
								Intent intent = new Intent();
								intent.putExtra("News_ReferUrl", url);
								intent.setClass(getActivity(), FlashNewTextActivity.class);
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(getActivity(), "News_ReferUrl 为空：" + mSysContentIndex, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}else{
				if (flashData.size() > 0) {
					home_flash_tv.setText(MyTextUtil.StringFilter(Utils.replcText(flashData.get(mSysContentIndex).getNews_Content())));
					home_flash_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = flashData.get(mSysContentIndex).getNews_ReferUrl();
							if (url != null && !"".equals(url)) {
								Intent intent = new Intent();
								intent.putExtra("News_ReferUrl", url);
								intent.setClass(getActivity(), FlashNewTextActivity.class);
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(getActivity(), "News_ReferUrl 为空：" + mSysContentIndex, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}

		@Override
		public void onFinish() {
		}
	}
	
	/**
	 * Tick interval in milliseconds, and so how long each headline stays on screen.
	 */
	private final int PAGER_SCROLL_TIME = 3000;  //快讯切换时间
	private TextViewCountTimer mCountTimer;
	/**
	 * Position in flashData of the headline on screen, advanced only by onTick and read by the
	 * click listeners.
	 */
	private int mSysContentIndex = 0;
}
