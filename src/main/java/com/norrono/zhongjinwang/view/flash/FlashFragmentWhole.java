/*
 * Shows a pull-to-refresh list of flash news items, with a two-page market quote pager and a date
 * row as list headers, and a floating date bar that follows the scroll position. News requests go
 * through FlashController.getList, whose replies reach the handler with what 0 (first load or
 * reload), 1 (pull refresh) or 2 (load more); the handler parses the JSON, caches it under
 * "Flash_Whole_json" and records the load time under "Flash_Whole". Quote requests are byte
 * packages broadcast to a service with request types 513 and 2561, and the receiver registered in
 * onCreate merges the replies into the shared static quote list before showViewPager rebuilds the
 * grids. Night mode is read from AboutController and picks one of two colour sets for every
 * widget. initView and initmarke must run before initTitle and initmark_two, because the latter
 * two use the header views and pager they create.
 */
package com.norrono.zhongjinwang.view.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.flash.FlashListAdapters2;
import com.norrono.zhongjinwang.adapter.market.HomeTopAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.MyMarketUtils;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.marke.DetailsActivity;
import com.norrono.zhongjinwang.view.marke.My_childViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 快讯
 */
public class FlashFragmentWhole extends Fragment implements View.OnClickListener {
	/**
	 * Inflated root kept across onCreateView calls, so the fragment reuses one view tree and the
	 * widget fields stay valid when it is shown again.
	 */
	private View view;
	private Button reload_btn;
	private ImageView reload_image;
	private TextView reload_text1;
	private TextView reload_text2;
	private TextView flash_whole_title;
	private LinearLayout fragment_flash_whole_ll;
	private LinearLayout reload_linearlayout;
	private TextView date;// 头部日期
	private ProgressBar mprogressbar;
	private XListView lv_flash;// 刷新列表
	private FrameLayout fl_fragmen;// 加载圆圈
	private FlashListAdapters2 adapters;// 快讯适配器
	private List<FlashList> flashs;// 获取的快讯集合
	private FrameLayout fl_flash_lyout;// 下面根部布局
	private LinearLayout ll_head;
	private View head_view_line;
	private View head_data;// 头部日期
	private View head_hangqing;// 行情
	private LinearLayout linearlayout_date;// 头部日期
	private View view_line;// 线
	private boolean isNightModle;
	/**
	 * 行情 界面 我的控件：
	 */
	private My_childViewPager mViewPager; // 行情指数数据的VIEWPAGER
	private View view1;
	private View view2;// 下滑显示
	private GridView gv_home;
	private GridView gv_home_grid2;
	private TextView tv_Math;// 上证
	private TextView tv_index;// 指数
	private TextView tv_hangqing;// 涨跌
	private LinearLayout ll_beijin;
	private View line_news;
	private LinearLayout ll_right_news;
	private LinearLayout ll_left_news;
	private LinearLayout ll_quan;
	private ImageView iv_left_news;
	private ImageView iv_right_news;
	private ImageView iv_tiao_details;
	private View my_line;// 线
	private List<CodeEntity> codes;// 数据库代码;
	private ViewPagerAdapter adapter;
	/**
	 * Pages handed to the pager. showViewPager clears and refills this same list, and
	 * ViewPagerAdapter holds this list object.
	 */
	private List<View> viewList = new ArrayList<View>();// 把需要滑动的页卡添加到这个list中
	/**
	 * Static, so every instance of this fragment shares it. It is the working quote list: onResume
	 * replaces it and the broadcast replies merge into it. Position i lines up with the i-th entry
	 * of codes.
	 */
	private static List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();// 实时行情集合
	/**
	 * Static list object that both grid adapters hold. showViewPager copies myRealTime2s into it
	 * in place, so the adapters see new data without being rebuilt.
	 */
	private static List<MyRealTime2> myRealTimeList = new ArrayList<MyRealTime2>();// 实时行情集合
	private HomeTopAdapter homeTopAdapter;
	private HomeTopAdapter homeTopAdapter1;

	/**
	 * Filled by a 513 reply, in the same order as myRealTime2s, together with m_lNewPrice below.
	 */
	public List<String> open_close_time = new ArrayList<String>();
	public List<Double> m_lNewPrice = new ArrayList<Double>();
	/**
	 * Timer started after a 2561 reply merges prices. Its tick pushes the list into both grid
	 * adapters and redraws them.
	 */
	private TimeCount count;

	// ============================实时行情===========================================

	private String category = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate only on the first call. Later calls return the cached tree.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_flash_whole_layout, null);
		}
		// A view can have only one parent. Detaching the cached tree from its old container stops
		// the fragment manager from failing when it attaches the tree again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listens for quote replies tagged BORDCAS_MARKET_FRAGMENT. The registration lasts until
		// onDestroy, so replies still arrive while the fragment is stopped.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_MARKET_FRAGMENT);
		getActivity().registerReceiver(broadcastReceiver, filter);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragment_flash_whole_ll = (LinearLayout) getView().findViewById(
				R.id.fragment_flash_whole_ll);

		// 是不是夜间模式？
		if (AboutController.getNightModle(getActivity())) {
			fragment_flash_whole_ll.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
		} else {
			fragment_flash_whole_ll.setBackgroundColor(getResources().getColor(
					R.color.background));
		}

		// mViewPager is null only on the first run for this instance. This keeps the two list
		// headers and the listeners from being added a second time when the view is recreated.
		if (mViewPager == null) {
			initView();
			initmarke();
		}
		// These two only recolour widgets, so they run every time, after the block above has
		// created the fields they use.
		initTitle();
		initmark_two();
		// 开启线程请求：
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			// First load with a network asks for the 20 newest items up to the current time, with
			// what 0. Otherwise the list already in memory is put back into the recreated list
			// view.
			if (flashs == null) {
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20,
						category, handler, 0);
			} else {
				if (adapters != null) {
					lv_flash.setAdapter(adapters);
				} else {
					if (flashs != null && !flashs.isEmpty()) {
						adapters = new FlashListAdapters2(getActivity(), flashs);
						lv_flash.setAdapter(adapters);
					}
				}
			}
		} else {
			Utils.initToast(getActivity(), "请检查当前网络连接！");
			// 加载快讯的上一次的缓存：
			String result = FlashController.getFlashJson(getActivity(),
					"Flash_Whole_json");
			if (result != null && !"".equals(result)) {
				flashs = JsonUtil.getFlashList(result);
				adapters = new FlashListAdapters2(getActivity(), flashs);
				lv_flash.setAdapter(adapters);
				fl_fragmen.setVisibility(View.GONE);
				lv_flash.setVisibility(View.VISIBLE);
			} else {
				date.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refetch on resume only when the time saved under "Flash_Whole" is older than the limit
		// of 10 that WhatDayUtil checks, and only once a list has loaded. The first load is left
		// to onActivityCreated.
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			if (WhatDayUtil.isovertime(getActivity(), "Flash_Whole", 10)
					&& flashs != null) {
				fl_fragmen.setVisibility(View.VISIBLE);
				FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20,
						category, handler, 0);
			}
		}

		/**
		 * 行情
		 */
		codes = MyMarketUtils.getSixDefaultCode(getActivity());

		myRealTime2s = MarketUtil.getMyRealRimes(codes, getActivity());
		if (homeTopAdapter != null) {
			homeTopAdapter.setoldTypeEntities(myRealTime2s);
		}
		if (homeTopAdapter1 != null) {
			homeTopAdapter1.setoldTypeEntities(myRealTime2s);
		}

		// Both quote requests iterate over codes, so they are sent only when there is at least one
		// code.
		if (codes != null && codes.size() > 0) {
			getTopValues();
			getMainData();
		}

		// Called even with no codes, so the pager and its grid adapters always exist after resume.
		showViewPager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate. Leaving it out would leak the receiver past the
		// fragment.
		getActivity().unregisterReceiver(broadcastReceiver);

	}

	// 初始化头部日期的控件
	private void initTitle() {
		// Depends on ll_head, head_view_line and head_data, which initView creates.
		flash_whole_title = (TextView) getView().findViewById(
				R.id.flash_whole_title);
		linearlayout_date = (LinearLayout) getView().findViewById(
				R.id.linearlayout_date);
		view_line = getView().findViewById(R.id.view_line);
		date = (TextView) getView().findViewById(R.id.date);

		// 修改根部布局颜色：
		fl_flash_lyout = (FrameLayout) getView()
				.findViewById(R.id.fl_flash_lyout);

		if (AboutController.getNightModle(getActivity())) {
			flash_whole_title.setBackgroundColor(getResources().getColor(
					R.color.calendar_title_background_night2));
			flash_whole_title.setTextColor(getResources().getColor(
					R.color.gray_text_unselect));

			linearlayout_date.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.flash_listitem_background_night));
			view_line.setBackgroundColor(getActivity().getResources().getColor(
					R.color.flash_listitem_line_night));
			date.setTextColor(getActivity().getResources().getColor(
					R.color.calendar_hinttext_night));

			// The in-list date header (ll_head in head_data) gets the same colours as the floating
			// date bar, so the two look alike when one replaces the other during scrolling.
			ll_head.setBackgroundColor(getActivity().getResources().getColor(
					R.color.flash_listitem_background_night)); 
			head_view_line.setBackgroundColor(getActivity().getResources().getColor(
					R.color.flash_listitem_line_night));
			TextView textView = (TextView) head_data.findViewById(R.id.tv_head_date);
			textView.setTextColor(getActivity().getResources().getColor(
					R.color.calendar_hinttext_night));

			fl_flash_lyout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
		} else {
			flash_whole_title
					.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
			flash_whole_title.setTextColor(getResources().getColor(
					R.color.white_text_unselect));

			linearlayout_date.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.flash_listitem_background));
			view_line.setBackgroundColor(getActivity().getResources().getColor(
					R.color.news_text_line_bai_news));
			date.setTextColor(getActivity().getResources().getColor(
					R.color.calendar_titletext_c2));

			ll_head.setBackgroundColor(getActivity().getResources().getColor(
					R.color.flash_listitem_background));
			head_view_line.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.news_text_line_bai_news));
			TextView textView = (TextView) head_data.findViewById(R.id.tv_head_date);
			textView.setTextColor(getActivity().getResources().getColor(
					R.color.calendar_titletext_c2));

			fl_flash_lyout.setBackgroundColor(getResources().getColor(
					R.color.background));
		}
	}

	// 初始化控件
	private void initView() {
		// Runs once per instance, as guarded in onActivityCreated. It finds the widgets, adds the
		// headers and installs the scroll, reload and pull listeners.
		reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
		reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
		reload_image = (ImageView) getView().findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) getView().findViewById(
				R.id.reload_linearlayout);
		reload_linearlayout.setVisibility(View.GONE);
		reload_btn = (Button) getView().findViewById(R.id.reload_btn);
		mprogressbar = (ProgressBar) getView().findViewById(R.id.progressbar);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);

		lv_flash = (XListView) getView().findViewById(R.id.lv_flash);

		// The market block is added as a header before the date row, so it scrolls above the date
		// row.
		head_hangqing = View.inflate(getActivity(), R.layout.my_hangqing, null);
		head_data = View.inflate(getActivity(),
				R.layout.fragment_flash_whole_date_xuanfu_layout, null);
		ll_head = (LinearLayout) head_data.findViewById(R.id.ll_head);
		head_view_line = head_data.findViewById(R.id.head_view_line);
		lv_flash.addHeaderView(head_hangqing);
		lv_flash.addHeaderView(head_data);
		lv_flash.setPullRefreshEnable(true);
		lv_flash.setPullLoadEnable(true);

		if (AboutController.getNightModle(getActivity())) {
			// ImageView.setAlpha takes 0 to 255. In night mode, 77 dims the reload image to about
			// 30 percent opacity; in day mode, 255 makes it fully opaque.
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
		}

		// 给listview添加滑动事件：
		lv_flash.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 遍历快讯：获取头部时间（位置先减去列表的头部，停在首条与末条之间）
				if (flashs == null || flashs.isEmpty()) {
					return;
				}
				// The index is firstVisibleItem minus the header count, clamped to 0 through size
				// - 1. For example, with 3 headers and 40 items, firstVisibleItem 5 gives item 2,
				// firstVisibleItem 1 gives -2 and is clamped to 0, and firstVisibleItem 60 gives
				// 57 and is clamped to 39.
				String mtime = WhatDayUtil
						.getMouthYMR(flashs.get(Math.max(0, Math.min(flashs.size() - 1,
								firstVisibleItem - lv_flash.getHeaderViewsCount()))).getUpdateTime());

				date.setText(mtime);// 头部悬浮时间
				TextView textView = (TextView) head_data
						.findViewById(R.id.tv_head_date);
				textView.setText(mtime);// 头部悬浮时间

				// Positions 0 and 1 are the pull-refresh row and the market block. Once the list
				// scrolls past them, the floating date bar replaces the in-list date row.
				if (firstVisibleItem > 1) { // 列表头部滑出后显示悬浮日期
					linearlayout_date.setVisibility(View.VISIBLE);
					TextView floatingDate = (TextView) linearlayout_date
							.findViewById(R.id.date);
					floatingDate.setText(mtime);
				} else {
					linearlayout_date.setVisibility(View.GONE);
				}
			}
		});

		// 重新加载
		reload_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开启线程请求最新数据
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// The panel is hidden before the request. Handler case 0 then shows the list
					// on success, or shows a toast on failure.
					reload_linearlayout.setVisibility(View.GONE);
					FlashController.getList(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20,
							category, handler, 0);
				} else {
					reload_linearlayout.setVisibility(View.VISIBLE);
					Utils.initToast(getActivity(), "请检查当前网络连接！");
				}
			}
		});

		lv_flash.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// 请求最新的数据
				// 如果有网络才下拉刷新
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// Asks for the newest 20 items again with what 1. Pull refresh stays off until
					// the handler's case 1 turns it back on, so refreshes do not overlap.
					FlashController.getList(
							WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss"), 20, category, handler,
							1);
					lv_flash.setPullRefreshEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					lv_flash.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
				if (NetworkUtil.isNetworkConnected(getActivity())) {

					// 开启线程请求获取更多的数据
					FlashController.getList(
							flashs.get(flashs.size() - 1).getUpdateTime(), 20, category,
							handler, 2);
					lv_flash.setPullLoadEnable(false);
				} else {
					Utils.initToast(getActivity(), "请检查当前网络连接！");
					lv_flash.stopLoadMore();
				}
			}
		});

	}

	/*
	 * 初始走势类型
	 */
	private void initmark_two() {
		// 是否是夜间模式：
		isNightModle = AboutController.getNightModle(getActivity());
		if (isNightModle) {
			ll_quan.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_night)); // 走势背景
			line_news.setBackgroundColor(getResources().getColor(
					R.color.news_text_line_night));// 线的颜色
			mViewPager.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_night));// 走势背景
			ll_right_news.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_night));// 翻页按钮
			ll_left_news.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_night));// 翻页按钮
		} else {
			ll_quan.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_bai));
			line_news.setBackgroundColor(getResources().getColor(
					R.color.background));// 线的颜色
			mViewPager.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_bai));// 走势背景
			ll_right_news.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_bai));// 翻页按钮
			ll_left_news.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_bai));// 翻页按钮
		}

	}

	private void initmarke() {
		/*
		 * 行情
		 */
		mViewPager = (My_childViewPager) view.findViewById(R.id.new_mViewPager);

		LayoutInflater lf = LayoutInflater.from(getActivity());
		view1 = lf.inflate(R.layout.viewpager_item1, null); // 添加需要滑动的页卡。
		view2 = lf.inflate(R.layout.viewpager_item1, null);

		gv_home = (GridView) view1.findViewById(R.id.gv_home); // 每页行情放到一个gridview中
		gv_home_grid2 = (GridView) view2.findViewById(R.id.gv_home);

		ll_left_news = (LinearLayout) view.findViewById(R.id.ll_left_news);
		ll_right_news = (LinearLayout) view.findViewById(R.id.ll_right_news);
		ll_quan = (LinearLayout) view.findViewById(R.id.ll_quan);

		iv_left_news = (ImageView) view.findViewById(R.id.iv_left_news);
		iv_right_news = (ImageView) view.findViewById(R.id.iv_right_news);
		line_news = view.findViewById(R.id.line_news);
		ll_right_news.setOnClickListener(this);
		ll_left_news.setOnClickListener(this);

		gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(), DetailsActivity.class);
				intent.putExtra("code", myRealTime2s.get(position).getCode());
				intent.putExtra("code_type", myRealTime2s.get(position)
						.getM_codeType());
				intent.putExtra("name", myRealTime2s.get(position).getName());
				intent.putExtra("preclose",
						myRealTime2s.get(position).getM_lPreClose1()/Integer.parseInt(myRealTime2s.get(position).getPriceunit())
								);
				intent.putExtra("index", "100");
				startActivity(intent);
			}
		});
		gv_home_grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// 第二页从第四条行情开始
				Intent intent = new Intent(getActivity(), DetailsActivity.class);
				// Grid positions on the second page are offset by 3 into the shared quote list, so
				// position 0 there opens the fourth quote.
				intent.putExtra("code", myRealTime2s.get(position + 3).getCode());
				intent.putExtra("code_type", myRealTime2s.get(position + 3)
						.getM_codeType());
				intent.putExtra("name", myRealTime2s.get(position + 3).getName());
				intent.putExtra("preclose",
						myRealTime2s.get(position + 3).getM_lPreClose1()
								/Integer.parseInt(myRealTime2s.get(position + 3).getPriceunit()));
				intent.putExtra("index", "100");
				startActivity(intent);
			}
		});
		// Page 0 is shown first, so only the right arrow is visible. onPageSelected keeps the
		// arrows in step after that.
		ll_left_news.setVisibility(View.GONE);
		ll_right_news.setVisibility(View.VISIBLE);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// 当滑到新的 页卡，左右按钮做相应的改变。
			@Override
			public void onPageSelected(int position) {
				Log.i("Test", "=-=-=-54--=-" + position);

				// Stored for onClick, which steps one page from here.
				currentPage = position;
				if (position == 0) {
					ll_left_news.setVisibility(View.GONE);
					ll_right_news.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					ll_left_news.setVisibility(View.VISIBLE);
					ll_right_news.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Swaps full-width Chinese punctuation for the ASCII forms, deletes the 『 and 』 brackets, then
	 * trims. For example, "『快讯』【提示】：涨！ " becomes "快讯[提示]:涨!". A null str throws
	 * NullPointerException on the first replaceAll.
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {

		str = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":"); // 替换中文标点
		str = str.replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?")
				.replaceAll("《", "<").replaceAll("》", ">").replaceAll("（", "(")
				.replaceAll("）", ")");
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * 请求行情数据
	 */

	public void getTopValues() {
		// Each code is copied into a 6-byte field and its code type converted to bytes. The list
		// is then packaged by Tcp_Conn_Controller as request type 513.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codes.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			mCodeBytes.add(codeByte);

		}
		// The request goes out as a broadcast. "action" names the broadcast the reply should use,
		// which is the one the receiver below listens for.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);

		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 513);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		getActivity().sendBroadcast(intent);

	}

	public void getMainData() {
		// Builds the same code list as getTopValues. Only the request type, 2561, differs, and
		// that type selects the receiver case that handles the reply.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();

		for (int i = 0; i < codes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codes.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			mCodeBytes.add(codeByte);

		}

		Intent intent2 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent2.putExtra("type", 1);
		byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 2561);
		intent2.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent2.putExtra("bytes_package", mybyte2);
		getActivity().sendBroadcast(intent2);

	}

	// 接收行情数据的广播
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		private MyRealTime2 myRealTime2;
		private List<Double> m_lPreClose1;

		@Override
		public void onReceive(Context context, Intent intent) {
			// The reply kind is in "m_nType". A missing extra defaults to 0 and falls to the
			// default case, which does nothing.
			short m_nType = intent.getShortExtra("m_nType", (short) 0);
			switch (m_nType) {
			case 1:
				// Type 1 sends both quote requests again, but only when there is a network and a
				// non-empty code list.
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if ((codes != null) && (codes.size() > 0)) {
						getTopValues();
						getMainData();
					}
				}
				break;
			case 513:
				String date = intent.getStringExtra("date");
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// An empty 513 reply appends a quote with an empty name and redraws the pager.
					// Repeated empty replies each add one more placeholder.
					if (date == null || "".equals(date)) {
						MyRealTime2 emptyRealTime = new MyRealTime2();
						emptyRealTime.setName("");
						myRealTime2s.add(emptyRealTime);
						showViewPager();
					} else {
						// Merges the reply's values into the quote list, then rebuilds the three
						// side lists so that index i in each matches quote i.
						myRealTime2s = MarketUtil.savaMyRealtime(myRealTime2s,
								MarketUtil.getMyRealtimeMap(date));
						open_close_time = new ArrayList<String>();
						m_lPreClose1 = new ArrayList<Double>();
						m_lNewPrice = new ArrayList<Double>();
						for (int i = 0; i < myRealTime2s.size(); i++) {

							myRealTime2 = myRealTime2s.get(i);
							open_close_time.add(myRealTime2.getOpen_close_time());
							m_lPreClose1.add(myRealTime2.getM_lPreClose1());
							m_lNewPrice.add(myRealTime2.getM_lNewPrice());

						}
						showViewPager();

						if (homeTopAdapter != null) {
							homeTopAdapter.setoldTypeEntities(myRealTime2s);
						}
						if (homeTopAdapter1 != null) {
							homeTopAdapter1.setoldTypeEntities(myRealTime2s);
						}
						Log.i("Test_conn", "getHistory标准分时接口");
					}

				}
				break;
			case 2561:
				String date2 = intent.getStringExtra("date");
				// The adapters get the current list before the reply is applied, so they are
				// updated even when the checks below return early.
				if (homeTopAdapter != null) {
					homeTopAdapter.setoldTypeEntities(myRealTime2s);
				}
				if (homeTopAdapter1 != null) {
					homeTopAdapter1.setoldTypeEntities(myRealTime2s);
				}

				if (date2 == null || "".equals(date2)) {
					MyRealTime2 emptyRealTime = new MyRealTime2();
					emptyRealTime.setName("");
					myRealTime2s.add(emptyRealTime);
					showViewPager();
				} else {
					// Prices from a 2561 reply are merged only when the list is non-empty and its
					// first quote already has a new price.
					if (myRealTime2s == null || myRealTime2s.size() <= 0) {
						return;
					}

					if (myRealTime2s.get(0).getM_lNewPrice() == null) {
						return;
					}

					myRealTime2s = MarketUtil.savaMyRealtime(myRealTime2s,
							MarketUtil.getMyRealtimeMap(date2));
					showViewPager();

					// 延时刷新行情网格
					count = new TimeCount(400, 400);
					count.start();

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs the delayed grid refresh for a 2561 reply. All the work is in onTick; onFinish is
	 * empty.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔，
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Drops the field's reference to this timer. The next 2561 reply creates a new one.
			count = null;// 将计时器赋空
			if (homeTopAdapter != null) {
				homeTopAdapter.setoldTypeEntities(myRealTime2s);
				homeTopAdapter.notifyDataSetChanged();
			}
			if (homeTopAdapter1 != null) {
				homeTopAdapter1.setoldTypeEntities(myRealTime2s);
				homeTopAdapter1.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 展示viewpager
	 */
	public void showViewPager() {
		// Rebuilds the two-page list and copies the quotes into the shared adapter list in place.
		// Adapters are created on the first call, with 1 and 2 selecting the page. Later calls
		// only notify.
		viewList.clear();
		myRealTimeList.clear();
		myRealTimeList.addAll(myRealTime2s);
		viewList.add(view1);
		if (homeTopAdapter != null) {
			homeTopAdapter.notifyDataSetChanged();
		} else {
			homeTopAdapter = new HomeTopAdapter(getActivity(), myRealTimeList,1);
			gv_home.setAdapter(homeTopAdapter);
		}
		viewList.add(view2);
		if (homeTopAdapter1 != null) {
			homeTopAdapter1.notifyDataSetChanged();
		} else {
			homeTopAdapter1 = new HomeTopAdapter(getActivity(), myRealTimeList,2);
			gv_home_grid2.setAdapter(homeTopAdapter1);
		}
		// The pager adapter is created once. After that, setMoreView hands over the page list and
		// notify makes the pager rebuild its pages.
		if (adapter == null) {
			adapter = new ViewPagerAdapter(viewList);
			mViewPager.setAdapter(adapter);
		} else {
			adapter.setMoreView(viewList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Index of the page the pager last selected. It starts at 0, which matches the page shown
	 * first.
	 */
	int currentPage;

	@Override
	public void onClick(View v) {
		// Steps one page from currentPage. ViewPager clamps the target to the pages that exist, so
		// stepping past either end stays on the current page.
		switch (v.getId()) {
		// 回到前一个页卡..
		case R.id.ll_left_news:
			mViewPager.setCurrentItem(currentPage - 1);
			adapter.notifyDataSetChanged();
			break;
		// 跳到后一个页卡...
		case R.id.ll_right_news:
			mViewPager.setCurrentItem(currentPage + 1);
			adapter.notifyDataSetChanged();
			break;

		}
	}

	/**
	 * Serves the two quote pages. Its page list is the same object as viewList, because
	 * showViewPager passes that list both to the constructor and to setMoreView.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		List<View> myViewList;

		public ViewPagerAdapter(List<View> vList) {
			myViewList = vList;
		}

		public void setMoreView(List<View> list) {
			myViewList = list;
		}

		@Override
		public int getCount() {
			return myViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, because instantiateItem returns the page view itself
			// as the key.
			return view == object;
		}

		/**
		 * 每次刷新都重新创建页卡
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and re-add every page on each
			// notifyDataSetChanged, so a rebuilt page list always takes effect.
			return POSITION_NONE;
		}

		/**
		 * 删除一个页卡
		 */
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the page view so it can be added to the container again when it is
			// instantiated.
			container.removeView((View) object);
		}

		/**
		 * 这个方法用来实例化页卡
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return myViewList.get(position);
		}
	}

	// 处理快讯请求结果：
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = "";
			switch (msg.what) {
			case 0:// 表示加载数据
				result = msg.obj.toString();
				List<FlashList> loaded = JsonUtil.getFlashList(result);
				// Only a non-empty parse replaces the list, the cached JSON and the adapter. The
				// loading frame is hidden, the load time is saved and both pull directions are
				// turned back on in either branch, so onResume's staleness check counts from this
				// attempt.
				if (loaded != null && loaded.size() > 0) {
					flashs = loaded;
					FlashController.setFlashJson(getActivity(), "Flash_Whole_json",
							result);
					adapters = new FlashListAdapters2(getActivity(), flashs);
					lv_flash.setAdapter(adapters);
					lv_flash.setVisibility(View.VISIBLE);
					date.setVisibility(View.VISIBLE);
				} else {
					// 解析失败的情况
					Utils.initToast(getActivity(), "请求失败！");
				}
				fl_fragmen.setVisibility(View.GONE);
				// 移除更多加载
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));

				WhatDayUtil.setSleepTime(getActivity(), "Flash_Whole");// 保存加载时间
				lv_flash.setPullLoadEnable(true);
				lv_flash.setPullRefreshEnable(true);
				break;

			// What 1 is pull-to-refresh. Only a non-empty result replaces the list, the cache and
			// the adapter. An empty or failed reply keeps the old rows on screen.
			case 1:// 下拉刷新
				result = msg.obj.toString();
				List<FlashList> fresh = JsonUtil.getFlashList(result);
				if (fresh != null && fresh.size() > 0) {
					flashs = fresh;
					adapters = new FlashListAdapters2(getActivity(), flashs);
					FlashController.setFlashJson(getActivity(), "Flash_Whole_json",
							result);
					lv_flash.setAdapter(adapters);
					Utils.initToast(getActivity(), "数据刷新成功！");
					WhatDayUtil.setSleepTime(getActivity(), "Flash_Whole");// 保存加载时间
					lv_flash.removeFooterView(60);// 移除更多加载
				} else if (fresh == null) {
					Utils.initToast(getActivity(), "请求失败！");
				} else {
					lv_flash.removeFooterView(1);// 移除更多加载
				}
				lv_flash.stopRefresh();
				lv_flash.setPullRefreshEnable(true);// 下拉加载可以使用
				lv_flash.setPullLoadEnable(true);// 上拉加载可以使用
				lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
				break;
			case 2:
				// 增加listview底部更多加载
				result = msg.obj.toString();
				List<FlashList> more = JsonUtil.getFlashList(result);
				// New items are appended to the existing list, which the existing adapter already
				// shows.
				if (more != null && more.size() > 0) {
					flashs.addAll(more);
					adapters.setFlashs(flashs);// 修改数据源，更新adapter
					adapters.notifyDataSetChanged();
					lv_flash.setPullLoadEnable(true);
					lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));// 加载更多结束
				} else {
					// An empty page means the end has been reached, so load more stays off. A null
					// parse keeps load more on so the user can try again.
					if (more != null) {
						Utils.initToast(getActivity(), "没有更多数据！");
						lv_flash.removeFooterView(1);
						lv_flash.setPullLoadEnable(false);
					} else {
						Utils.initToast(getActivity(), "请求失败！");
						lv_flash.setPullLoadEnable(true);
						lv_flash.removeFooterView(DensityUtil.dip2px(getActivity(), 60));// 加载更多结束
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
