/*
 * Shows the detail screen for one quoted instrument: a header of price fields, a time-share (分时)
 * chart, and K-line charts chosen from a scrolling row of eleven period tabs, plus one parameter
 * popup per chart indicator. Requests go out as broadcasts to ConstUtils.BORDCAST_SERVICE_ACTION.
 * Each carries a packet built by Tcp_Conn_Controller and names BORDCAS_DETAILS_ACTIVITY as the
 * reply action. Replies come back through broadcastReceiver, which switches on m_nType: 513 and
 * 2561 refresh the header, 769 rebuilds the time-share list and 1026 rebuilds the K-line list. The
 * receiver, the tab listener and onClick share mykPosition, kPosition, myRealTime2, the two chart
 * lists and pinzhongbeishu, so K-line prices are scaled by whatever price unit the last 769 reply
 * stored. initWidget builds the views before the steps that read them, and onDestroy unregisters
 * the receiver and cancels the timer that clears the header flash.
 */
package com.norrono.zhongjinwang.view.marke;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.market.RightEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KCharEntity;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShareTrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.TrendaPackage;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.tcpconn.utils.EntityToJson;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.DetailsUtils;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.about.BaseActivity;
import com.norrono.zhongjinwang.view.marke.billzidingyi.DetailsHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.billzidingyi.DetailsTimesView;
import com.norrono.zhongjinwang.view.marke.billzidingyi.KchartsViews;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 行情的详情页面 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Tab labels in display order; initNavigationHSV gives each RadioButton its array index as id,
	 * so checkedId, mykPosition and kPosition are all indexes into this array (0 is the time-share
	 * tab, 1 day, 2–8 minute periods, 9 week, 10 month).
	 */
	public static String[] tabTitle = { "分时","日", "5", "15", "30", "60", "120", "180", "240", "周", "月"};
	//均線
	private PopupWindow pop;
	/**
	 * Each indicator has the same trio of fields: a PopupWindow, the root inflated from
	 * R.layout.popup_window, and the section inside that root that onClick makes visible before
	 * showing it (pop_ma here, pop_boll_1 and so on below).
	 */
	private View view;
	private View pop_ma;
	// 其他指标的参数设置弹窗
	private PopupWindow pop_boll;
	/**
	 * The BOLL, MACD, KDJ, RSI, BIAS and CCI popups each inflate their own copy of the same
	 * popup_window layout, so their SeekBars and buttons are separate view instances even though
	 * they share one layout file.
	 */
	private View view_boll;
	private View pop_boll_1;
	private PopupWindow pop_macd;
	private View view_macd;
	private View pop_macd_1;
	private PopupWindow pop_kdj;
	private View view_kdj;
	private View pop_kdj_1;
	private PopupWindow pop_rsi;
	private View view_rsi;
	private View pop_rsi_1;
	private PopupWindow pop_bias;
	private View view_bias;
	private View pop_bias_1;
	private PopupWindow pop_cci;
	private View view_cci;
	private View pop_cci_1;
	private TextView tv_zhibiao_name;
	private TextView tv_zhibiao_name_bias;
	private TextView tv_zhibiao_name_cci;
	private TextView tv_zhibiao_name_kdj;
	private TextView tv_zhibiao_name_macd;
	private TextView tv_zhibiao_name_rsi;
	/**
	 * SeekBars of the parameter popups; their maximums are set in the matching initPopupWindow_*
	 * method (150 for MA, 120/100 for BOLL, 60/90/60 for MACD and KDJ, 60/90 for RSI, 30 for BIAS,
	 * 99 for CCI).
	 */
	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;
	private SeekBar seekBar1_boll;
	private SeekBar seekBar2_boll;
	private SeekBar seekBar1_macd;
	private SeekBar seekBar2_macd;
	private SeekBar seekBar3_macd;
	private SeekBar seekBar1_kdj;
	private SeekBar seekBar2_kdj;
	private SeekBar seekBar3_kdj;
	private SeekBar seekBar1_rsi;
	private SeekBar seekBar2_rsi;
	private SeekBar seekBar1_bias;//BIAS
	private SeekBar seekBar1_cci;//CCI
	
	private TextView seekbar_value;
	private TextView seekbar_value2;
	private TextView seekbar_value3;
	private TextView seekbar_value_bias;
	private TextView seekbar_value_cci;
	private TextView seekbar_value2_boll;
	private TextView seekbar_value_boll;
	private TextView seekbar_value_macd;
	private TextView seekbar_value2_macd;
	private TextView seekbar_value3_macd;
	private TextView seekbar_value_kdj;
	private TextView seekbar_value2_kdj;
	private TextView seekbar_value3_kdj;
	private TextView seekbar_value_rsi;
	private TextView seekbar_value2_rsi;
	/**
	 * Last progress of the matching SeekBar, written only by onProgressChanged; the confirm
	 * buttons read these values and pass them to the chart.
	 */
	private int seek1;
	private int seek2;
	private int seek3;
	private int seek1_bias;//bias
	private int seek1_cci;//cci
	private int seek1_boll;
	private int seek2_boll; 
	private int seek1_macd;
	private int seek2_macd; 
	private int seek3_macd;
	private int seek1_kdj;
	private int seek2_kdj; 
	private int seek3_kdj; 
	private int seek1_rsi;
	private int seek2_rsi; 
	/**
	 * Holds the "shezhi_index" preference read when the settings button is clicked; the initial
	 * "ma" matches none of the branches in onClick, but that click overwrites it before comparing.
	 */
	private String qubie_ma_boll = "ma";
	/**
	 * Passed unchanged as the last argument of the matching KchartsViews call on confirm; the RSI
	 * and BIAS values are not passed anywhere in this class.
	 */
	private int isShoudong=1992;
	private int isShoudong_boll=1993;
	private int isShoudong_macd=1994;
	private int isShoudong_kdj=1995;
	private int isShoudong_rsi=1996;
	private int isShoudong_bias=1997;
	
	private Button bt_Restore_default;// 恢复默认
	private Button bt_confirm;// 确定
	private Button bt_cancel;// 取消
	
	private Button bt_Restore_default_bias;// 恢复默认BIAS
	private Button bt_confirm_bias;// 确定BIAS
	private Button bt_cancel_bias;// 取消BIAS
	
	private Button bt_Restore_default_cci;// 恢复默认CCI
	private Button bt_confirm_cci;// 确定CCI
	private Button bt_cancel_cci;// 取消CCI
	
	private Button bt_Restore_default_boll;// 恢复默认
	private Button bt_confirm_boll;// 确定
	private Button bt_cancel_boll;// 取消
	
	private Button bt_Restore_default_macd;// 恢复默认
	private Button bt_confirm_macd;// 确定
	private Button bt_cancel_macd;// 取消
	
	private Button bt_Restore_default_kdj;// 恢复默认
	private Button bt_confirm_kdj;// 确定
	private Button bt_cancel_kdj;// 取消
										
	private Button bt_Restore_default_rsi;// 恢复默认
	private Button bt_confirm_rsi;// 确定
	private Button bt_cancel_rsi;// 取消
	
	private RadioButton rb_1;
	private RelativeLayout rel_details_rl1;
	private LinearLayout fenshi_caijing;
	private LinearLayout k_lines_view;
	private LinearLayout ll_tou;//头部布局
	private FrameLayout fl_fragmen;
	private ImageView iv_return;
	private TextView iv_warning,iv_deatil_shezhi;
	private TextView tv_details_newprice, tv_details_agino, tv_details_agino1;// 当前价格 涨跌额 涨跌幅
	// the title name
	private TextView tv_title_name;

	// 昨天收盘 ；最高价；最低价；开盘价；今买价；今卖价；振幅
	private TextView tv_details_preclose,tv_details_maxprice,tv_details_minprice, tv_details_openprice, tv_details_buyprice, tv_details_sellprice,tv_details_amplitude;
	//分时价格
	private TextView tv_detail_price;//分时的动态价格显示
	private TextView tv_ma,tv_boll;//均線
	//分时布局：线；
	private DetailsTimesView dt_timesview;
	//导航
	private DetailsHorizontalScrollView mHsv;
 	private RelativeLayout rl_nav;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	/**
	 * Width of one tab and of the sliding indicator, set in initMy to a sixth of the screen width,
	 * so six tabs are visible at once.
	 */
	private int indicatorWidth;
	//K线分时 分时K线
	private KchartsViews kv_ktimesview;
	// 加载失败的时候显示的布局
	private ImageView reload_image;
	private TextView reload_text1, reload_text2;
	private LinearLayout reload_linearlayout;
	private Button reload_btn;

	// 来自市场的传入的值
	private short code_type;
	// 第一个实体类数据
	private String code, index;
	// 第一个实体类昨收，昨结
	private double preclose,m_lPreClose1,m_lNewPrice;
	/**
	 * Latest price minus previous close, recomputed by setDateToView; its sign picks the text
	 * colours and the header background tint.
	 */
	private  double newprice_agino;
	// 一个装盘口数据的容器
	private List<RightEntity> listentity = new ArrayList<RightEntity>();
	// 接收k线数据的容器
	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
	/**
	 * Last K-line entry built on the day/week/month path of getKChartValue.
	 */
	private KCharEntity kCharEntity;
	//当日分时的容器timeShares
	private List<TimeShare> listtimeShares=new ArrayList<TimeShare>();
	//实时传过来的数据
	private List<MyRealTime2> realTime2s= new ArrayList<MyRealTime2>();
	/**
	 * Index of the last K-line tab picked; it starts at -1 and the tab listener only updates it
	 * for checkedId > 0, so returning to the time-share tab keeps the previous K-line period.
	 */
	private int kPosition=-1;
	/**
	 * Copied from the launching intent in getIntents; getStringExtra yields null when the extra is
	 * absent, replacing these defaults.
	 */
	private String BooleanMorehistory ="false";
	private String HistorySize ="0";
	private String moreHistroykPosition="0";
	// 导航指示器当前的左边位置
	private int currentIndicatorLeft = 0;
	/**
	 * Letter echoed back in a 1026 reply; it matches the m_index letter given to getHistory.
	 */
	private String type;
	private CodeEntity codeEntity = new CodeEntity();
	//开盘，闭盘时间
	private String open_close_time;
	/**
	 * Night-mode flag read once in initView to pick the colours of the reload layout and header.
	 */
	private boolean isNightModle;
	/**
	 * The single quote record for this screen, built in getIntents from the launching extras; 513
	 * and 2561 replies copy fresh fields into it before setDateToView redraws the header.
	 */
	private MyRealTime2 myRealTime2;
	/**
	 * Price divisor for the current code type, set only when a 769 reply arrives; until then it is
	 * 0.0, and the double divisions in getKChartValue give infinity or NaN rather than throwing.
	 */
	private double pinzhongbeishu;
	/**
	 * Raw trend packages parsed from the latest 769 reply (time-share) and 1026 reply (K-line);
	 * both lists are replaced on each reply.
	 */
	private List<TimeShareTrendaPackage> timeShareTrendaPackages;
	private List<TrendaPackage> trendaPackages;
	
	//定义点击底部的Button时候取得的数值
	private int mykPosition;
	// 定时清除涨跌背景色
	Handler handler = new Handler() {
		// Runs on the main thread, so the timer task below can clear the header background without
		// touching views from the Timer thread.
		public void handleMessage(android.os.Message msg) {
			// what 1 is the only message sent, by the timer task every 400 ms; it resets the flash
			// set by setDateToView to transparent.
			if (msg.what == 1) {
				rel_details_rl1.setBackgroundColor(Color.parseColor("#00000000"));
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Started in initWidget with a 400 ms delay and period and cancelled in onDestroy, so a price
	 * flash lasts at most about 400 ms.
	 */
	Timer timer = new Timer();
	/**
	 * Runs on the Timer's background thread and only posts a message; the view change itself
	 * happens in handler.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * Only appears in the tab listener's log line.
	 */
	private long historyTime;
	/**
	 * Index of the last tab accepted by the tab listener; it is 0 at start, so initNavigationHSV
	 * checks the time-share tab first, and a rejected double click restores this tab.
	 */
	int m_checkId = 0;
	
	private List<CodeEntity> codes;
	/**
	 * Editor for the "setValue" preferences; tv_ma and tv_boll clicks write "6" or "7" under
	 * "shezhi_index", and initWidget resets it to "6" on every start.
	 */
	private SharedPreferences.Editor shezhi_editor;

	/**广播接收 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Kept in the receiver so the 769 branch can pass the history length string on to
		// dt_timesview.
		private String hislen;
		private int size;
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras give 0, which falls to the default branch and does nothing.
			short m_nType = intent.getShortExtra("m_nType", (short) 0);
			switch (m_nType) {
			// 按当前选中的位置重新请求数据
			case 1:
				// Re-requests only when online and a quote record exists, because getVlaue reads
				// the first record's code and type.
				if (NetworkUtil.isNetworkConnected(DetailsActivity.this) && realTime2s != null && realTime2s.size() > 0) {
					getVlaue(realTime2s);
					// Same tab-to-request mapping as the tab listener's switch in setListener;
					// keep the two in step when changing periods.
					if (mykPosition == 0) {
						getFenShi(code_type, code);
						fenshi_caijing.setVisibility(View.VISIBLE);
						k_lines_view.setVisibility(View.GONE);
					} else if (mykPosition == 1) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 16, (short) 200, (short) 1, "b");
					} else if (mykPosition == 2) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 48, (short) 200, (short) 1, "e");
					} else if (mykPosition == 3) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 48, (short) 600, (short) 3, "f");
					} else if (mykPosition == 4) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 48, (short) 1200, (short) 6, "g");
					} else if (mykPosition == 5) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 48, (short) 2400, (short) 12, "h");
					} else if (mykPosition == 6) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 192, (short) 24000, (short) 120, "i");
					} else if (mykPosition == 7) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 192, (short) -29536, (short) 180, "j");
					} else if (mykPosition == 8) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 192, (short) -17536, (short) 240, "k");
					} else if (mykPosition == 9) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 16, (short) 1400, (short) 7, "c");
					} else if (mykPosition == 10) {
						fl_fragmen.setVisibility(View.VISIBLE);
						getHistory((short) 16, (short) 6000, (short) 30, "d");
					}
				}
				break;
			// 实时行情数据
			case 513:
				// Header snapshot for the code; it is parsed and rescaled by the price unit before
				// any field is copied.
				String date = intent
						.getStringExtra("date");
				// The existing comment marks this code type as forex; it goes through
				// saveDateToMyRealTime22waihui, and the other types through the
				// saveDateToMyRealTime22 overload that takes a MyRealTime2.
				if ("-32512".equals(String.valueOf(code_type)))// 外汇
				{
					if (date != null && !"".equals(date)) {
						MyRealTime2 rawRealTime2 = DetailsUtils.saveDateToMyRealTime22(date, code);
						if (rawRealTime2 != null) {
							MyRealTime2 realTime2 = DetailsUtils.saveDateToMyRealTime22waihui(rawRealTime2, 
									MoreUtils.getPriceunit(DetailsActivity.this, code_type));
							// Only price fields are copied, so the name, code and previous close
							// set in getIntents survive each update.
							if (myRealTime2 != null) {
								myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
								myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
								myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
								myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
								myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
								myRealTime2.setM_lOpen(realTime2.getM_lOpen());
							}
							// setDateToView parses the new price, so the redraw is skipped while
							// it is still null.
							if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
								setDateToView(myRealTime2);
							}
						}
					}
				} else {
					if (date != null && !"".equals(date)) {
						MyRealTime2 rawRealTime2 = DetailsUtils.saveDateToMyRealTime22(date, code);
						if (rawRealTime2 != null) {
							MyRealTime2 realTime2 =DetailsUtils.saveDateToMyRealTime22(rawRealTime2, MoreUtils.getPriceunit(DetailsActivity.this, code_type));
							if (myRealTime2 != null) {
								myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
								myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
								myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
								myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
								myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
								myRealTime2.setM_lOpen(realTime2.getM_lOpen());
							}
							if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
								setDateToView(myRealTime2);
							}
						}
					}
				}
				// Hides the loading overlay once a header reply has been handled.
				fl_fragmen.setVisibility(View.GONE);
				break;
			// 推送行情数据，并按时间刷新分时或K线
			case 2561:
				
				// Push update: besides the header, it may refresh the time-share chart and the
				// current K-line bar.
				String dates = intent
						.getStringExtra("date");
				if ("-32512".equals(String.valueOf(code_type)))// 外汇
				{
					// This branch also copies m_lTotal and m_nSecond, which the timing check below
					// reads.
					MyRealTime2 rawRealTime2 = DetailsUtils.saveDateToMyRealTime22(dates, code);
					if (rawRealTime2 != null) {
						MyRealTime2 realTime2 = DetailsUtils.saveDateToMyRealTime22waihui(rawRealTime2, MoreUtils.getPriceunit(DetailsActivity.this, code_type));
						if (myRealTime2 != null) {
							myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
							myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
							myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
							myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
							myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
							myRealTime2.setM_lOpen(realTime2.getM_lOpen());
							myRealTime2.setM_lTotal(realTime2.getM_lTotal());
							myRealTime2.setM_nSecond(realTime2.getM_nSecond());
						}
						if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
							setDateToView(myRealTime2);
						}
					}
					// Number of stored time-share minutes; with none stored, nothing is compared
					// or refreshed.
					size = listtimeShares.size();
					if (size != 0) {
						// 开盘时间、
						int times2 = BasicUtils
								.getkaipanTimes(open_close_time);
						// 当日分钟数
						int firsttime = (size + times2) * 60 * 1000;
						// Worked example: 30 stored minutes and an opening offset of 540 give
						// firsttime = (30 + 540) × 60 × 1000 = 34,200,000.
						BasicUtils.calculatTime(firsttime);
						// 分时走势中的秒数
						String ddString = myRealTime2.getM_nSecond();
						// The push timestamp string; an empty or null value skips both the K-line
						// update and the refresh.
						if (ddString != null && !"".equals(ddString)) {
							int secondtime = (BasicUtils
									.getZhuTuiTime(ddString) + times2) * 60 * 1000;
							BasicUtils.calculatTime(secondtime);
							// Index 0 of klistCharEntities is the bar built from the last package
							// of the server list (getKChartValue fills it backwards), so it takes
							// the latest price as its close and the chart is redrawn.
							if (klistCharEntities.size() >= 1) {
								KCharEntity kCharEntity = klistCharEntities
										.get(0);
								kCharEntity.setClose(""+myRealTime2.getM_lNewPrice());
								DetailsActivity.this.kv_ktimesview
								.setOHLCData(klistCharEntities,
										kPosition, code_type,
										code);
							}
							// A gap of zero or more requests a fresh time-share trend; since this
							// first test accepts every non-negative gap, a push older than the
							// stored minutes requests nothing. Example: pushed minute 31 with
							// offset 540 gives 34,260,000, a gap of 60,000, so getFenShi runs.
							if ((secondtime - firsttime) >= 0) {
								getFenShi(code_type, code);
							} else if ((secondtime - firsttime) >= 5 * 60 * 1000) {
								getHistory((short) 48, (short) 200, (short) 1, "e");
							} else if ((secondtime - firsttime) >= 25 * 60 *1000 ) {
								getHistory((short) 48, (short) 600, (short) 3, "f");
							} else if ((secondtime - firsttime) >= 50 * 60 * 1000) {
								getHistory((short) 48, (short) 1200, (short) 6, "g");
							} else if ((secondtime - firsttime) >= 100 * 60 * 1000) {
								getHistory((short) 48, (short) 2400, (short) 12, "h");
							} else if ((secondtime - firsttime) >= 200 * 60 * 1000) {
								getHistory((short) 192, (short) 24000, (short) 120, "i");
							} else if ((secondtime - firsttime) >= 300 * 60 * 1000) {
								getHistory((short) 192, (short) -29536, (short) 180, "j");
							} else if ((secondtime - firsttime) >= 400 * 60 * 1000) {
								getHistory((short) 192, (short) -17536, (short) 240, "k");
							}else if ((secondtime - firsttime) >= 1200 * 60 * 1000) {
								getHistory((short) 16, (short) 200, (short) 1, "b");
							}
						}
					}
				} else {
					// The non-forex path checks dates for null or empty before parsing, then does
					// the same header copy and timing check as the forex path above.
					if (dates != null && !"".equals(dates)) {
						MyRealTime2 rawRealTime2 = DetailsUtils.saveDateToMyRealTime22(dates, code);
						if (rawRealTime2 != null) {
							MyRealTime2 realTime2 = DetailsUtils.saveDateToMyRealTime22(rawRealTime2, 
									MoreUtils.getPriceunit(DetailsActivity.this, code_type));
							if (myRealTime2 != null) {
								myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
								myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
								myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
								myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
								myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
								myRealTime2.setM_lOpen(realTime2.getM_lOpen());
								myRealTime2.setM_lTotal(realTime2.getM_lTotal());
								myRealTime2.setM_nSecond(realTime2.getM_nSecond());
							}
							if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
								setDateToView(myRealTime2);
							}
						}
						// Same minute arithmetic as the forex path: stored minutes plus opening
						// offset, scaled to milliseconds.
						size = listtimeShares.size();
						if (size != 0) {
							// 开盘时间、
							int times2 = BasicUtils
									.getkaipanTimes(open_close_time);
							// 当日分钟数
							int firsttime = (size + times2) * 60 * 1000;
							BasicUtils.calculatTime(firsttime);
							// 分时走势中的秒数
							String ddString = myRealTime2.getM_nSecond();
							if (ddString != null && !"".equals(ddString)) {
								int secondtime = (BasicUtils
										.getZhuTuiTime(ddString) + times2) * 60 * 1000;
								BasicUtils.calculatTime(secondtime);
								if (klistCharEntities.size() >= 1) {
									KCharEntity kCharEntity = klistCharEntities
											.get(0);
									kCharEntity.setClose(""+myRealTime2.getM_lNewPrice());
									DetailsActivity.this.kv_ktimesview
									.setOHLCData(klistCharEntities,
											kPosition, code_type,
											code);
								}
								// As above, every non-negative gap triggers getFenShi.
								if ((secondtime - firsttime) >= 0) {
									getFenShi(code_type, code);
								} else if ((secondtime - firsttime) >= 5 * 60 * 1000) {
									getHistory((short) 48, (short) 200, (short) 1, "e");
								} else if ((secondtime - firsttime) >= 25 * 60 *1000 ) {
									getHistory((short) 48, (short) 600, (short) 3, "f");
								} else if ((secondtime - firsttime) >= 50 * 60 * 1000) {
									getHistory((short) 48, (short) 1200, (short) 6, "g");
								} else if ((secondtime - firsttime) >= 100 * 60 * 1000) {
									getHistory((short) 48, (short) 2400, (short) 12, "h");
								} else if ((secondtime - firsttime) >= 200 * 60 * 1000) {
									getHistory((short) 192, (short) 24000, (short) 120, "i");
								} else if ((secondtime - firsttime) >= 300 * 60 * 1000) {
									getHistory((short) 192, (short) -29536, (short) 180, "j");
								} else if ((secondtime - firsttime) >= 400 * 60 * 1000) {
									getHistory((short) 192, (short) -17536, (short) 240, "k");
								}else if ((secondtime - firsttime) >= 1200 * 60 * 1000) {
									getHistory((short) 16, (short) 200, (short) 1, "b");
								}
							}
						}
					}
				}
			
				break;
			// K线数据，处理完后继续执行分时数据的解析
			case 1026:
				 // Every one of the ten letters sent by getHistory leads to getKChartValue, which
				 // builds the bars from this same intent.
				 type = intent.getStringExtra("type");
					if (type.equals("b")) {
						getKChartValue(intent);
					} else if (type.equals("e")) {
						getKChartValue(intent);
					} else if (type.equals("f")) {
						getKChartValue(intent);
					} else if (type.equals("g")) {
						getKChartValue(intent);
					} else if (type.equals("h")) {
						getKChartValue(intent);
					} else if (type.equals("i")) {
						getKChartValue(intent);
					} else if (type.equals("j")) {
						getKChartValue(intent);
					} else if (type.equals("k")) {
						getKChartValue(intent);
					} else if (type.equals("c")) {
						getKChartValue(intent);
					} else if (type.equals("d")) {
						getKChartValue(intent);
					}
			// 接收详情页面数据
			case 769:
				 // Reached both for 769 and, with no break after the 1026 letter chain, right
				 // after K-line handling, so the same intent's date is then parsed as time-share
				 // JSON.
				 String datefenshi = intent.getStringExtra("date");
				//从服务器回话来的数据
				try {
					// A JSON error here skips the whole time-share rebuild, and only the loading
					// overlay is hidden below.
					JSONObject jsonObject = new JSONObject(datefenshi);
					jsonObject.getString("m_cCode");
					String codetype = jsonObject.getString("m_cCodeType");
					 // m_nHisLen is read as a string and only checked by the parseInt below, so a
					 // non-numeric value throws NumberFormatException, which the inner catch does
					 // not cover.
					 hislen = jsonObject.getString("m_nHisLen");
					 // Price unit for the reply's code type; every price from here on, and later
					 // K-line prices, is divided by it.
					 pinzhongbeishu = MoreUtils.getPriceunit(DetailsActivity.this.getApplicationContext(),Short.decode(codetype));
					Integer.parseInt(hislen);
					if (NetworkUtil.isNetworkConnected(DetailsActivity.this.getApplicationContext())) {
						// Offline, the reply is ignored and the old time-share list stays.
						timeShareTrendaPackages = EntityToJson.getTimeShares(datefenshi);
                          // The list is replaced before the size check, so a reply with fewer than
                          // two packages leaves it empty; 2561 then skips its timing check until a
                          // fuller reply comes.
                          listtimeShares = new ArrayList<TimeShare>();
						try {
							// Forex prices are formatted with getDoubleToStringFour and parsed
							// back, the other types with getDoubleToString.
							if ("-32512".equals(codetype)) {
								if (timeShareTrendaPackages.size() > 1) {
									for (int i = 0; i < timeShareTrendaPackages.size(); i++) {
										TimeShareTrendaPackage mTrendaPackage = timeShareTrendaPackages.get(i);
										double Total = mTrendaPackage.getM_lTotal();
										// Raw price divided by the unit, then rounded through a
										// string. Example: raw 12345 with a unit of 100 gives
										// 123.45 before formatting.
										double m_lNewPrice2 = Double.parseDouble(DoubleUtil.getDoubleToStringFour(mTrendaPackage.getM_lNewPrice()/pinzhongbeishu));
										if ("".equals(m_lNewPrice2)||"".equals(Total)) {
											return;
										}
										// From index 121 on, a zero price copies the previous
										// minute's price; listtimeShares.get(i - 1) is safe
										// because exactly one entry is added per iteration.
										if (i > 120 && m_lNewPrice2 == 0) {
											m_lNewPrice2 = listtimeShares.get(i - 1).getM_lNewPrice();
										}
										// A zero still left (any zero within the first 121
										// minutes) falls back to the previous close: the intent's
										// preclose for index "100", or m_lPreClose1 scaled by the
										// unit for index "200"; other index values keep 0.
										if (m_lNewPrice2 == 0) {
											if ("100".equals(index)) {
												m_lNewPrice2 = preclose;
											} else if ("200".equals(index)) {
												m_lNewPrice2 =m_lPreClose1/pinzhongbeishu;
											}
										}
										TimeShare timeShare = new TimeShare();
										timeShare.setM_lTotal(Total);
										timeShare.setM_lNewPrice(m_lNewPrice2);
										listtimeShares.add(timeShare);
									}
									// The view receives both close values and the unit, so it can
									// scale the axis itself.
									dt_timesview.setTimesList(listtimeShares,open_close_time, m_lPreClose1, preclose, hislen, index,pinzhongbeishu,codetype);
								}
							} else {
								if (timeShareTrendaPackages.size() > 1) {
									for (int i = 0; i < timeShareTrendaPackages.size(); i++) {
										TimeShareTrendaPackage mTrendaPackage = timeShareTrendaPackages.get(i);
										double Total = mTrendaPackage.getM_lTotal();
										// Non-forex prices take the same zero-fill rules as the
										// forex loop above.
										double m_lNewPrice2 = Double.parseDouble(DoubleUtil.getDoubleToString(mTrendaPackage.getM_lNewPrice()/pinzhongbeishu));
										if ("".equals(m_lNewPrice2)||"".equals(Total)) {
											return;
										}
										if (i > 120 && m_lNewPrice2 == 0) {
											m_lNewPrice2 = listtimeShares.get(i - 1).getM_lNewPrice();
										}
										if (m_lNewPrice2 == 0) {
											if ("100".equals(index)) {
												m_lNewPrice2 = preclose;
											} else if ("200".equals(index)) {
												m_lNewPrice2 = m_lPreClose1/pinzhongbeishu;
											}
										}
										TimeShare timeShare = new TimeShare();
										timeShare.setM_lTotal(Total);
										timeShare.setM_lNewPrice(m_lNewPrice2);
										listtimeShares.add(timeShare);
									}
									dt_timesview.setTimesList(listtimeShares,open_close_time, m_lPreClose1, preclose, hislen, index,pinzhongbeishu,codetype);
								}
							}
						} catch (NumberFormatException e) {
							// Thrown by Double.parseDouble when the formatter's output is not
							// numeric; the list then keeps only the entries added so far and is
							// not passed to the view.
							Toast.makeText(DetailsActivity.this, "数据转化异常！", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Hidden after both 769 and the 1026 fall-through, even when parsing failed.
				fl_fragmen.setVisibility(View.GONE);	// 详情加载图隐藏
				
				break;
			default:
				break;
			}
		}
	};
	
	/** 
	 * 函数名称 : initPopupWindow 
	 * 功能描述 :（参数设置） 均線的popuwindowp
	 */
	private void initPopupWindow() {
		// focusable is true, so the popup takes touches and key events while shown.
		view = getLayoutInflater().inflate(R.layout.popup_window, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// Section made visible by the settings click; the other sections of the shared layout are
		// not touched here.
		pop_ma = view.findViewById(R.id.pop_ma);
		seekBar1 = (SeekBar) view.findViewById(R.id.seekBar1);
		seekbar_value = (TextView) view.findViewById(R.id.seekbar_value);
		// Progress starts at 0, so a confirm before any drag fails the below-2 check and resets to
		// the defaults.
		seekBar1.setMax(150); // 最大
		 seekBar1.setProgress(0);// 谏认值
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2 = (SeekBar) view.findViewById(R.id.seekBar2);
		seekbar_value2 = (TextView) view.findViewById(R.id.seekbar_value2);
		seekBar2.setMax(150); // 最大
		 seekBar2.setProgress(0);// 谏认值
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3 = (SeekBar) view.findViewById(R.id.seekBar3);
		seekbar_value3=(TextView) view.findViewById(R.id.seekbar_value3);
		seekBar3.setMax(150); // 最大
 		seekBar3.setProgress(0);// 谏认值
		seekBar3.setOnSeekBarChangeListener(this);

		tv_zhibiao_name = (TextView) view.findViewById(R.id.tv_zhibiao_name);
		// 恢复默认 确认 取消
		bt_Restore_default = (Button) view
				.findViewById(R.id.bt_Restore_default);
		bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
		bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		// 设置
		bt_Restore_default.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);

		// Touches outside dismiss the popup.
		pop.setOutsideTouchable(true);
	}
	//布林线BOLL
	private void initPopupWindow_boll() {
		// BOLL popup: two periods, maximums 120 and 100, both starting at 0.
		view_boll = getLayoutInflater().inflate(R.layout.popup_window, null);
		pop_boll = new PopupWindow(view_boll, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_boll_1 = view_boll.findViewById(R.id.pop_boll_1);
		seekBar1_boll = (SeekBar) view_boll.findViewById(R.id.seekBar1_boll);  
		seekbar_value_boll = (TextView) view_boll.findViewById(R.id.seekbar_value_boll);
		// Defaults restored by onClick are 5 and 25, both below these maximums.
		seekBar1_boll.setMax(120); // 最大
		 seekBar1_boll.setProgress(0);// 谏认值
		seekBar1_boll.setOnSeekBarChangeListener(this);
		
		seekBar2_boll = (SeekBar) view_boll.findViewById(R.id.seekBar2_boll);
		seekbar_value2_boll = (TextView) view_boll.findViewById(R.id.seekbar_value2_boll);
		// The second BOLL SeekBar is capped at 100 while the first goes to 120.
		seekBar2_boll.setMax(100); // 最大
		seekBar2_boll.setProgress(0);// 谏认值
		seekBar2_boll.setOnSeekBarChangeListener(this);

		// 恢复默认 确认 取消
		bt_Restore_default_boll = (Button) view_boll
				.findViewById(R.id.bt_Restore_default_boll);
		bt_confirm_boll = (Button) view_boll.findViewById(R.id.bt_confirm_boll);
		bt_cancel_boll = (Button) view_boll.findViewById(R.id.bt_cancel_boll);
		// 设置
		bt_Restore_default_boll.setOnClickListener(this);
		bt_confirm_boll.setOnClickListener(this);
		bt_cancel_boll.setOnClickListener(this);


		pop_boll.setOutsideTouchable(true);
	}
	//macd  60-90-60
	private void initPopupWindow_macd() {
		// MACD popup with three SeekBars capped at 60, 90 and 60; the defaults 12, 26, 9 used by
		// onClick fit under these caps.
		view_macd = getLayoutInflater().inflate(R.layout.popup_window, null);
		pop_macd = new PopupWindow(view_macd, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_macd_1 = view_macd.findViewById(R.id.pop_macd_1);
		seekBar1_macd = (SeekBar) view_macd.findViewById(R.id.seekBar1_macd);  
		seekbar_value_macd = (TextView) view_macd.findViewById(R.id.seekbar_value_macd);
		seekBar1_macd.setMax(60); // 最大
		seekBar1_macd.setProgress(0);// 谏认值
		seekBar1_macd.setOnSeekBarChangeListener(this);
		
		seekBar2_macd = (SeekBar) view_macd.findViewById(R.id.seekBar2_macd);
		seekbar_value2_macd = (TextView) view_macd.findViewById(R.id.seekbar_value2_macd);
		seekBar2_macd.setMax(90); // 最大
		seekBar2_macd.setProgress(0);// 谏认值
		seekBar2_macd.setOnSeekBarChangeListener(this);
		
		seekBar3_macd = (SeekBar) view_macd.findViewById(R.id.seekBar3_macd);
		seekbar_value3_macd = (TextView) view_macd.findViewById(R.id.seekbar_value3_macd);
		seekBar3_macd.setMax(60); // 最大
		seekBar3_macd.setProgress(0);// 谏认值
		seekBar3_macd.setOnSeekBarChangeListener(this);

		// 恢复默认 确认 取消
		bt_Restore_default_macd = (Button) view_macd
				.findViewById(R.id.bt_Restore_default_macd);
		bt_confirm_macd = (Button) view_macd.findViewById(R.id.bt_confirm_macd);
		bt_cancel_macd = (Button) view_macd.findViewById(R.id.bt_cancel_macd);
		// 设置
		bt_Restore_default_macd.setOnClickListener(this);
		bt_confirm_macd.setOnClickListener(this);
		bt_cancel_macd.setOnClickListener(this);


		pop_macd.setOutsideTouchable(true);
	}
	//kdj 60-90-60
	private void initPopupWindow_kdj() {
		// KDJ popup with the same 60/90/60 caps; its default of 26 on the third bar is under 60.
		view_kdj = getLayoutInflater().inflate(R.layout.popup_window, null);
		pop_kdj = new PopupWindow(view_kdj, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_kdj_1 = view_kdj.findViewById(R.id.pop_kdj_1);
		seekBar1_kdj = (SeekBar) view_kdj.findViewById(R.id.seekBar1_kdj);
		seekbar_value_kdj = (TextView) view_kdj.findViewById(R.id.seekbar_value_kdj);
		seekBar1_kdj.setMax(60); // 最大
		 seekBar1_kdj.setProgress(0);// 谏认值
		seekBar1_kdj.setOnSeekBarChangeListener(this);
		
		seekBar2_kdj = (SeekBar) view_kdj.findViewById(R.id.seekBar2_kdj);
		seekbar_value2_kdj = (TextView) view_kdj.findViewById(R.id.seekbar_value2_kdj);
		seekBar2_kdj.setMax(90); // 最大
		 seekBar2_kdj.setProgress(0);// 谏认值
		seekBar2_kdj.setOnSeekBarChangeListener(this);
		
		seekBar3_kdj = (SeekBar) view_kdj.findViewById(R.id.seekBar3_kdj);
		seekbar_value3_kdj = (TextView) view_kdj.findViewById(R.id.seekbar_value3_kdj);
		seekBar3_kdj.setMax(60); // 最大
		 seekBar3_kdj.setProgress(0);// 谏认值
		seekBar3_kdj.setOnSeekBarChangeListener(this);

		// 恢复默认 确认 取消
		bt_Restore_default_kdj = (Button) view_kdj
				.findViewById(R.id.bt_Restore_default_kdj);
		bt_confirm_kdj = (Button) view_kdj.findViewById(R.id.bt_confirm_kdj);
		bt_cancel_kdj = (Button) view_kdj.findViewById(R.id.bt_cancel_kdj);
		bt_Restore_default_kdj.setOnClickListener(this);
		bt_confirm_kdj.setOnClickListener(this);
		bt_cancel_kdj.setOnClickListener(this);


		pop_kdj.setOutsideTouchable(true);
	}
	//RSI
	private void initPopupWindow_rsi() {
		// RSI popup; unlike MA, BOLL, MACD and KDJ, its bars start at progress 2, so a confirm
		// without dragging passes the below-2 check.
		view_rsi = getLayoutInflater().inflate(R.layout.popup_window, null);
		pop_rsi = new PopupWindow(view_rsi, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_rsi_1 = view_rsi.findViewById(R.id.pop_rsi_1);
		seekBar1_rsi = (SeekBar) view_rsi.findViewById(R.id.seekBar1_rsi); 
		seekbar_value_rsi = (TextView) view_rsi.findViewById(R.id.seekbar_value_rsi);
		seekBar1_rsi.setMax(60); // 最大
		 // setProgress is called before the listener is attached, so seek1_rsi and seek2_rsi stay
		 // 0 until the bar is moved or reset.
		 seekBar1_rsi.setProgress(2);// 谏认值
		seekBar1_rsi.setOnSeekBarChangeListener(this);

		seekBar2_rsi = (SeekBar) view_rsi.findViewById(R.id.seekBar2_rsi);
		seekbar_value2_rsi = (TextView) view_rsi.findViewById(R.id.seekbar_value2_rsi);
		seekBar2_rsi.setMax(90); // 最大
		 seekBar2_rsi.setProgress(2);// 谏认值
		seekBar2_rsi.setOnSeekBarChangeListener(this);
		
		// 恢复默认 确认 取消
		bt_Restore_default_rsi = (Button) view_rsi
				.findViewById(R.id.bt_Restore_default_rsi);
		bt_confirm_rsi = (Button) view_rsi.findViewById(R.id.bt_confirm_rsi);
		bt_cancel_rsi = (Button) view_rsi.findViewById(R.id.bt_cancel_rsi);
		bt_Restore_default_rsi.setOnClickListener(this);
		bt_confirm_rsi.setOnClickListener(this);
		bt_cancel_rsi.setOnClickListener(this);



		pop_rsi.setOutsideTouchable(true);
	}
	//BIAS
	private void initPopupWindow_bias() {


		// BIAS popup with one SeekBar capped at 30 and starting at 2; the restore button sets 6.
		view_bias = getLayoutInflater().inflate(R.layout.popup_window, null);
		pop_bias = new PopupWindow(view_bias, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_bias_1 = view_bias.findViewById(R.id.pop_bias_1);
		seekBar1_bias = (SeekBar) view_bias.findViewById(R.id.seekBar1_bias); 
		seekbar_value_bias = (TextView) view_bias.findViewById(R.id.seekbar_value_bias);
		seekBar1_bias.setMax(30); // 最大
		 seekBar1_bias.setProgress(2);// 谏认值
		seekBar1_bias.setOnSeekBarChangeListener(this);

		// 恢复默认 确认 取消
		
		
		bt_Restore_default_bias = (Button) view_bias
				.findViewById(R.id.bt_Restore_default_bias);
		bt_confirm_bias = (Button) view_bias.findViewById(R.id.bt_confirm_bias);
		bt_cancel_bias = (Button) view_bias.findViewById(R.id.bt_cancel_bias);
		bt_Restore_default_bias.setOnClickListener(this);
		bt_confirm_bias.setOnClickListener(this);
		bt_cancel_bias.setOnClickListener(this);



		pop_bias.setOutsideTouchable(true);
	}
	//CCI
	private void initPopupWindow_cci() {


		// CCI popup with one SeekBar capped at 99 and starting at 2; the restore button sets 6.
		view_cci= getLayoutInflater().inflate(R.layout.popup_window, null);
		pop_cci = new PopupWindow(view_cci, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop_cci_1 = view_cci.findViewById(R.id.pop_cci_1);
		seekBar1_cci = (SeekBar) view_cci.findViewById(R.id.seekBar1_cci); 
		seekbar_value_cci = (TextView) view_cci.findViewById(R.id.seekbar_value_cci);
		seekBar1_cci.setMax(99); // 最大
		 seekBar1_cci.setProgress(2);// 谏认值
		seekBar1_cci.setOnSeekBarChangeListener(this);

		// 恢复默认 确认 取消
		
		
		bt_Restore_default_cci = (Button) view_cci
				.findViewById(R.id.bt_Restore_default_cci);
		bt_confirm_cci = (Button) view_cci.findViewById(R.id.bt_confirm_cci);
		bt_cancel_cci = (Button) view_cci.findViewById(R.id.bt_cancel_cci);
		bt_Restore_default_cci.setOnClickListener(this);
		bt_confirm_cci.setOnClickListener(this);
		bt_cancel_cci.setOnClickListener(this);


		pop_cci.setOutsideTouchable(true);
	}
	/*******************************************************************************/
	
	/**
	 * 函数名称 : setDateToView 功能描述 :
	 *  数据解析方法
	 *  参数说明 	 * @param myRealTime2
	 * 返回值 : void
	 */
	private void setDateToView(MyRealTime2 myRealTime2) {
		// Forex and other types differ only in the formatter used; both paths compare each price
		// with the previous close to pick a colour.
		if ("-32512".equals(String.valueOf(code_type)))// 外汇
		{
			if (myRealTime2 != null) {
				// Values are rounded through the formatter before any arithmetic, so the change
				// shown is the difference of the displayed prices.
				double preClose = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lPreClose1()));
				double newPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lNewPrice()));
				myRealTime2.getM_lNewPrice().doubleValue();
				tv_details_preclose.setText(DoubleUtil.getDoubleToStringFour(preClose));
				// Example: previous close 100.00 and new 102.50 give a change of 2.50 and 2.50 /
				// 100.00 × 100 = 2.50%. A previous close of 0 makes the percentage infinite or
				// NaN, since double division does not throw.
				newprice_agino = newPrice - preClose;
				tv_details_newprice.setText(DoubleUtil.getDoubleToStringFour(newPrice));
				tv_detail_price.setText("价格："+DoubleUtil.getDoubleToStringFour(newPrice));
				tv_details_agino.setText(DoubleUtil.getDoubleToStringFour(newprice_agino));
				tv_details_agino1.setText(DoubleUtil.getDoubleToString(newprice_agino / preClose * 100) + "%");

				// text_background8 marks no change, 9 a rise, 10 a fall; the same three-way rule
				// repeats for max, min, open, buy and sell.
				if (newprice_agino == 0)
				{
					tv_details_agino.setTextColor(getResources().getColor(R.color.text_background8));
					tv_details_agino1.setTextColor(getResources().getColor(R.color.text_background8));
					tv_details_newprice.setTextColor(getResources().getColor(R.color.text_background8));
				} else if (newprice_agino > 0)
				{
					tv_details_agino.setTextColor(getResources().getColor(R.color.text_background9));
					tv_details_agino1.setTextColor(getResources().getColor(R.color.text_background9));
					tv_details_newprice.setTextColor(getResources().getColor(R.color.text_background9));
				} else
				{
					tv_details_agino.setTextColor(getResources().getColor(R.color.text_background10));
					tv_details_agino1.setTextColor(getResources().getColor(R.color.text_background10));
					tv_details_newprice.setTextColor(getResources().getColor(R.color.text_background10));

				}

				// The day's high is coloured by its distance from the previous close, not from the
				// current price.
				double maxPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lMaxPrice()));
				double maxprice_agino = maxPrice - preClose;
				tv_details_maxprice.setText(DoubleUtil.getDoubleToStringFour(maxPrice));

				if (maxprice_agino == 0)
				{
					tv_details_maxprice.setTextColor(getResources().getColor(R.color.text_background8));
				} else if (maxprice_agino > 0)
				{
					tv_details_maxprice.setTextColor(getResources().getColor(R.color.text_background9));
				} else
				{
					tv_details_maxprice.setTextColor(getResources().getColor(R.color.text_background10));

				}

				double minPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lMinPrice()));
				double minprice_agino = minPrice - preClose;
				tv_details_minprice.setText(DoubleUtil.getDoubleToStringFour(minPrice));

				if (minprice_agino == 0)
				{
					tv_details_minprice.setTextColor(getResources().getColor(R.color.text_background8));
				} else if (minprice_agino > 0)
				{
					tv_details_minprice.setTextColor(getResources().getColor(R.color.text_background9));
				} else
				{
					tv_details_minprice.setTextColor(getResources().getColor(R.color.text_background10));

				}

				double openPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lOpen()));
				double openprice_agino = openPrice - preClose;
				tv_details_openprice.setText(DoubleUtil.getDoubleToStringFour(openPrice));

				if (openprice_agino == 0)
				{
					tv_details_openprice.setTextColor(getResources().getColor(R.color.text_background8));
				} else if (openprice_agino > 0)
				{
					tv_details_openprice.setTextColor(getResources().getColor(R.color.text_background9));
				} else
				{
					tv_details_openprice.setTextColor(getResources().getColor(R.color.text_background10));

				}

				double buyPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lBuyPrice()));
				double buyprice_agino = buyPrice - preClose;
				tv_details_buyprice.setText(DoubleUtil.getDoubleToStringFour(buyPrice));

				if (buyprice_agino == 0)
				{
					tv_details_buyprice.setTextColor(getResources().getColor(R.color.text_background8));
				} else if (buyprice_agino > 0)
				{
					tv_details_buyprice.setTextColor(getResources().getColor(R.color.text_background9));
				} else
				{
					tv_details_buyprice.setTextColor(getResources().getColor(R.color.text_background10));

				}

				double sellPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lSellPrice()));
				double sellprice_agino = sellPrice - preClose;
				tv_details_sellprice.setText(DoubleUtil.getDoubleToStringFour(sellPrice));

				if (sellprice_agino == 0)
				{
					tv_details_sellprice.setTextColor(getResources().getColor(R.color.text_background8));
				} else if (sellprice_agino > 0)
				{
					tv_details_sellprice.setTextColor(getResources().getColor(R.color.text_background9));
				} else
				{
					tv_details_sellprice.setTextColor(getResources().getColor(R.color.text_background10));
				}

				// Example: max 103 and min 99 with previous close 100 give (103 − 99) / 100 × 100
				// = 4%.
				double amplitude = (maxPrice - minPrice) / preClose * 100;
				tv_details_amplitude.setText(DoubleUtil.getDoubleToString(amplitude) + "%");

				// A zero change gets the same tint as a rise; the 400 ms timer clears the tint
				// again.
				if (newprice_agino >= 0) {
					rel_details_rl1.setBackgroundColor(Color.parseColor("#28ff4200"));
				} else {
					rel_details_rl1.setBackgroundColor(Color.parseColor("#2833aa1f"));
				}

			}
		} else {
			if (myRealTime2 != null) {
				// Non-forex types use getDoubleToString for parsing and display.
				double preClose = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lPreClose1()));
				double newPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lNewPrice()));
				tv_details_preclose.setText(DoubleUtil.getDoubleToString(preClose));
				newprice_agino = newPrice - preClose;
				tv_details_newprice.setText(DoubleUtil.getDoubleToString(newPrice));
				tv_detail_price.setText("价格："+DoubleUtil.getDoubleToString(newPrice));
					// Change and percentage are computed and coloured exactly as in the forex
					// branch.
					tv_details_agino.setText(DoubleUtil.getDoubleToString(newprice_agino));
					tv_details_agino1.setText(DoubleUtil.getDoubleToString(newprice_agino / preClose * 100) + "%");

					if (newprice_agino == 0)
					{
						tv_details_agino.setTextColor(getResources().getColor(R.color.text_background8));
						tv_details_agino1.setTextColor(getResources().getColor(R.color.text_background8));
						tv_details_newprice.setTextColor(getResources().getColor(R.color.text_background8));
					} else if (newprice_agino > 0)
					{
						tv_details_agino.setTextColor(getResources().getColor(R.color.text_background9));
						tv_details_agino1.setTextColor(getResources().getColor(R.color.text_background9));
						tv_details_newprice.setTextColor(getResources().getColor(R.color.text_background9));
					} else
					{
						tv_details_agino.setTextColor(getResources().getColor(R.color.text_background10));
						tv_details_agino1.setTextColor(getResources().getColor(R.color.text_background10));
						tv_details_newprice.setTextColor(getResources().getColor(R.color.text_background10));

					}

					double maxPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lMaxPrice()));
					double maxprice_agino = maxPrice - preClose;
					tv_details_maxprice.setText(DoubleUtil.getDoubleToString(maxPrice));

					if (maxprice_agino == 0)
					{
						tv_details_maxprice.setTextColor(getResources().getColor(R.color.text_background8));
					} else if (maxprice_agino > 0)
					{
						tv_details_maxprice.setTextColor(getResources().getColor(R.color.text_background9));
					} else
					{
						tv_details_maxprice.setTextColor(getResources().getColor(R.color.text_background10));

					}

					double minPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lMinPrice()));
					double minprice_agino = minPrice - preClose;
					tv_details_minprice.setText(DoubleUtil.getDoubleToString(minPrice));

					if (minprice_agino == 0)
					{
						tv_details_minprice.setTextColor(getResources().getColor(R.color.text_background8));
					} else if (minprice_agino > 0)
					{
						tv_details_minprice.setTextColor(getResources().getColor(R.color.text_background9));
					} else
					{
						tv_details_minprice.setTextColor(getResources().getColor(R.color.text_background10));

					}

					double openPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lOpen()));
					double openprice_agino = openPrice - preClose;
					tv_details_openprice.setText(DoubleUtil.getDoubleToString(openPrice));

					if (openprice_agino == 0)
					{
						tv_details_openprice.setTextColor(getResources().getColor(R.color.text_background8));
					} else if (openprice_agino > 0)
					{
						tv_details_openprice.setTextColor(getResources().getColor(R.color.text_background9));
					} else
					{
						tv_details_openprice.setTextColor(getResources().getColor(R.color.text_background10));

					}

					double buyPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lBuyPrice()));
					double buyprice_agino = buyPrice - preClose;
					tv_details_buyprice.setText(DoubleUtil.getDoubleToString(buyPrice));

					if (buyprice_agino == 0)
					{
						tv_details_buyprice.setTextColor(getResources().getColor(R.color.text_background8));
					} else if (buyprice_agino > 0)
					{
						tv_details_buyprice.setTextColor(getResources().getColor(R.color.text_background9));
					} else
					{
						tv_details_buyprice.setTextColor(getResources().getColor(R.color.text_background10));

					}

					double sellPrice = Double.parseDouble(DoubleUtil.getDoubleToString(myRealTime2.getM_lSellPrice()));
					double sellprice_agino = sellPrice - preClose;
					tv_details_sellprice.setText(DoubleUtil.getDoubleToString(sellPrice));

					if (sellprice_agino == 0)
					{
						tv_details_sellprice.setTextColor(getResources().getColor(R.color.text_background8));
					} else if (sellprice_agino > 0)
					{
						tv_details_sellprice.setTextColor(getResources().getColor(R.color.text_background9));
					} else
					{
						tv_details_sellprice.setTextColor(getResources().getColor(R.color.text_background10));
					}

					double amplitude = (maxPrice - minPrice) / preClose * 100;
					tv_details_amplitude.setText(DoubleUtil.getDoubleToString(amplitude) + "%");

					// Same flash rule as the forex branch: a gain or no change gets one tint, a
					// loss the other.
					if (newprice_agino >= 0) {
						rel_details_rl1.setBackgroundColor(Color.parseColor("#28ff4200"));
					} else {
						rel_details_rl1.setBackgroundColor(Color.parseColor("#2833aa1f"));
					}
				}
		
		}
				}

	/**
	 * 函数名称 : getIntents 功能描述 :接受传过来的参数 返回值 : void
	 */
	private void getIntents() {
		// Reads the extras set by the launching screen; it needs tv_title_name, so it runs after
		// the views are found in initView.
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		String name = intent.getStringExtra("name");
		// A missing "preclose" gives 0.0, which fails the check below and finishes the screen.
		preclose = intent.getDoubleExtra("preclose", 0.0);
		 m_lPreClose1  = intent.getDoubleExtra("m_lPreClose1", 0.0);
		 m_lNewPrice  = intent.getDoubleExtra("m_lNewPrice", 0.0);
		code_type = intent.getShortExtra("code_type", (short) 0);
		index = intent.getStringExtra("index");
		// Opening and closing times for the code type; the time-share view and the 2561 minute
		// arithmetic both read this string.
		open_close_time = MarketUtil.getOpen_Close_Time(
				getApplicationContext(), code_type);
		
		// finish() only schedules the close, so the two calls after it still run; realTime2s is
		// still the empty initial list here, so getVlaue sends nothing.
		if (code_type == 0 || name==null||code==null||preclose==0) {
			finish();
			getVlaue(realTime2s);
			DetailsActivity.this.getFenShi(code_type, code);
			
		} else {
			// A single record seeds realTime2s; getVlaue only ever reads index 0, and the click
			// handlers pass its fields to the warning screen.
			realTime2s = new ArrayList<MyRealTime2>();
			myRealTime2 = new MyRealTime2();
			myRealTime2.setCode(code);
			myRealTime2.setM_codeType(code_type);
			myRealTime2.setName(name);
			myRealTime2.setM_lPreClose1(preclose);
			// The price unit is stored as a string on the record.
			myRealTime2.setPriceunit(MoreUtils.getPriceunit(this, code_type)+"");
			realTime2s.add(myRealTime2);
			
			tv_title_name.setText(name);
		}
		// Copied as-is; nothing else in this class reads these two strings.
		moreHistroykPosition = intent.getStringExtra("moreHistroykPosition");
		BooleanMorehistory= intent.getStringExtra("BooleanMorehistory");

	}

	@Override
	protected void onResume() {
		super.onResume();
			MobclickAgent.onResume(this);
			MobclickAgent.onPageStart("DetailsActivity");
		// Every resume re-sends the realtime, push and time-share requests; offline, the reload
		// layout is shown instead of the loading overlay.
		if (NetworkUtil.isNetworkConnected(this)) {
			if (realTime2s != null && realTime2s.size() > 0) {
				getVlaue(realTime2s);
				DetailsActivity.this.getFenShi(code_type, code);
			} else {
				fl_fragmen.setVisibility(View.GONE);
			}
		} else {
			fl_fragmen.setVisibility(View.GONE);
			reload_linearlayout.setVisibility(View.VISIBLE);
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
			// Paired with the MobclickAgent calls in onResume.
			MobclickAgent.onPause(this);
			MobclickAgent.onPageEnd("DetailsActivity");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered in initBoradCaset, called from initWidget; cancelling the
		// timer stops messages to handler after the screen is gone.
		unregisterReceiver(broadcastReceiver);
		timer.cancel();
	}

	/** 自定义广播 */
	private void initBoradCaset() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		// From API 33 a runtime-registered receiver must state whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}
	}

	/**
	 * 函数名称 : initView 功能描述 :初始化需要用的一些控件和数据 返回值 : void
	 */
	private void initView() {
		// The reload views are found first because the night-mode block at the end of this method
		// styles them.
		reload_text1 = (TextView) findViewById(R.id.reload_text1);
		reload_text2 = (TextView) findViewById(R.id.reload_text2);
		reload_image = (ImageView) findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
		reload_btn = (Button) findViewById(R.id.reload_btn);
		// The reload button re-sends requests from onClick when the network is back.
		reload_btn.setOnClickListener(this);

		rel_details_rl1 = (RelativeLayout) findViewById(R.id.rel_details_rl1);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
		// 返回
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		// the title name
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		// 预警设置
		iv_warning = (TextView) findViewById(R.id.iv_warning);
		iv_warning.setOnClickListener(this);
		// 当前价格
		tv_details_newprice = (TextView) findViewById(R.id.tv_details_newprice);
		tv_details_agino = (TextView) findViewById(R.id.tv_details_agino);
		tv_details_agino1 = (TextView) findViewById(R.id.tv_details_agino1);
		// 最高，昨收，最低
		tv_details_maxprice = (TextView) findViewById(R.id.tv_details_maxprice);
		tv_details_preclose = (TextView) findViewById(R.id.tv_details_preclose);
		tv_details_minprice = (TextView) findViewById(R.id.tv_details_minprice);
		// 今开，今买，今卖，振幅
		tv_details_openprice = (TextView) findViewById(R.id.tv_details_openprice);
		tv_details_buyprice = (TextView) findViewById(R.id.tv_details_buyprice);
		tv_details_sellprice = (TextView) findViewById(R.id.tv_details_sellprice);
		tv_details_amplitude = (TextView) findViewById(R.id.tv_details_amplitude);
		// 均線MA ,BOLL
		tv_ma = (TextView) findViewById(R.id.tv_ma);
		tv_boll = (TextView) findViewById(R.id.tv_boll);
		tv_ma.setOnClickListener(this);
		tv_boll.setOnClickListener(this);
		// MA starts highlighted because the chart is set to type "MA" each time K-line data is
		// drawn.
		tv_ma.setTextColor(Color.parseColor("#ff6600"));

		// 分时界面的线
		dt_timesview = (DetailsTimesView) findViewById(R.id.dt_timesview);
		// 分时的动态价格显示
		tv_detail_price = (TextView) findViewById(R.id.tv_detail_price);
		// 滚动条
		mHsv = (DetailsHorizontalScrollView) findViewById(R.id.mHsv);
		// 导航
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		
		// mHsv is looked up twice; both lookups return the same view.
		mHsv = (DetailsHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		// K线图的加载
		kv_ktimesview = (KchartsViews) findViewById(R.id.kv_ktimesview);
		// fragment 分时 k线
		fenshi_caijing = (LinearLayout) findViewById(R.id.fenshi_caijing);
		fenshi_caijing.setOnClickListener(this);
		k_lines_view = (LinearLayout) findViewById(R.id.k_lines_view);
		k_lines_view.setOnClickListener(this);
		iv_deatil_shezhi = (TextView) findViewById(R.id.iv_deatil_shezhi);
		iv_deatil_shezhi.setOnClickListener(this);
		// 来自市场的传入的值
		getIntents();
		// The preceding getIntents call runs only after every findViewById above, since it writes
		// tv_title_name and may finish the screen.
		isNightModle = AboutController.getNightModle(this);
		if (isNightModle) {
			// setAlpha(int) takes 0–255, so 77 dims the reload image in night mode and 255 shows
			// it fully opaque.
			reload_image.setAlpha(77);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			ll_tou.setBackgroundColor(getResources().getColor(R.color.background11));
		} else {
			reload_image.setAlpha(255);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			ll_tou.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
		}


	}

	/**
	 * 函数名称 : getVlaue 功能描述 : 发送网络请求获取实时数据 参数说明
	 * 
	 * @param realTime2s
	 *            返回值 : void
	 */
	private void getVlaue(List<MyRealTime2> realTime2s) {
		// Only the first record is requested; an empty or null list sends nothing.
		if (realTime2s != null && realTime2s.size() > 0) {
			MyRealTime2 mRealTime2 = realTime2s.get(0);
			List<MCodeByte> codebytes;
			codebytes = new ArrayList<MCodeByte>();
			MCodeByte bt = new MCodeByte();
			// The code's bytes are assigned into a fresh 6-byte array and the type into its byte
			// form, the fields the packet builder reads.
			bt.m_cCode2 = DataByteUtil.byteArrayAssign(mRealTime2.getCode()
					.getBytes(), new byte[6]);
			bt.m_cCodeType2 = DataByteUtil
					.shortToByte(mRealTime2.getM_codeType());
			codebytes.add(bt);

			// 发送实时数据请求
			Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
			// type 1 is sent on every request in this class; the "action" extra names this
			// screen's broadcast so the reply reaches broadcastReceiver.
			intent.putExtra("type", 1);
			// Packet number 513 matches the receiver's case 513, which redraws the header.
			byte[] mybyte = Tcp_Conn_Controller.realPackage(codebytes,
					(short) 513);
			intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
			intent.putExtra("bytes_package", mybyte);
			sendBroadcast(intent);

			// 发送推送数据请求
			Intent intent2 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
			// A second request with 2561 matches the receiver's push case, which also drives the
			// time-share and K-line refresh.
			intent2.putExtra("type", 1);
			byte[] bs = Tcp_Conn_Controller.realPackage(codebytes,
					(short) 2561);
			intent2.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
			intent2.putExtra("bytes_package", bs);

			sendBroadcast(intent2);
		}

	}
	
	/**
	 * k线图中数据
	 * @param m_cPeriod
	 * @param m_nDay
	 * @param m_nPeriodNum
	 * @param m_index
	 */
	public void getHistory(short m_cPeriod, short m_nDay, short m_nPeriodNum,String m_index) {
		// The intent is built first but only sent when code is non-null; with null nothing leaves.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		if (code != null) {

			// m_index is one of the letters b–k handled by case 1026; the three shorts per tab are
			// taken from setListener's table.
			byte[] bytes = Tcp_Conn_Controller.TeachPackage(code_type, code,
					m_cPeriod, m_nDay, m_nPeriodNum, m_index);
			intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
			intent.putExtra("bytes_package", bytes);
			sendBroadcast(intent);
		}
	}
	/**
	 * 获取更多k线数据
	 * @param m_cPeriod
	 * @param m_nDay
	 * @param m_nPeriodNum
	 * @param m_index
	 * @param m_lBeginPosition
	 */
	public void getMoreHistory(short m_cPeriod, short m_nDay, short m_nPeriodNum,
			String m_index, int m_lBeginPosition) {
		// Same as getHistory plus a start position passed to the five-argument TeachPackage
		// overload.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		if (code != null) {

			byte[] bytes = Tcp_Conn_Controller.TeachPackage(code_type, code,
					m_cPeriod, m_nDay, m_nPeriodNum, m_index, m_lBeginPosition);
			intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
			intent.putExtra("bytes_package", bytes);
			sendBroadcast(intent);
		}
	}

	/** 分时图数据 */
	public void getFenShi(short code_type, String code) {

		// The time-share request; its reply arrives as case 769.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		if (code != null) {
			byte[] bytes = Tcp_Conn_Controller
					.TrendPackage(code_type, code);
			intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
			intent.putExtra("bytes_package", bytes);
			sendBroadcast(intent);
		}
	}
	
	//绘制k线图数据
	public void getKChartValue(Intent intent){
		// Empty or missing data skips the rebuild, but the chart is still redrawn below with the
		// existing list.
		String date = intent.getStringExtra("date");
		if (date != null && !"".equals(date)) {
			// The list is walked from the end, so klistCharEntities holds the packages in reverse
			// order and index 0 is the last package received.
			trendaPackages = EntityToJson.getTrendaPackages(date);

			klistCharEntities = new ArrayList<KCharEntity>();
			for (int i = trendaPackages.size(); i > 0; i--) {
				TrendaPackage mTrendaPackage = trendaPackages.get(i - 1);
				// Prices are divided by pinzhongbeishu from the last 769 reply; the chart receives
				// them as strings.
				Double open = mTrendaPackage.getM_lOpenPrice() / pinzhongbeishu;
				Double Close = mTrendaPackage.getM_lClosePrice() / pinzhongbeishu;
				Double maxP = mTrendaPackage.getM_lMaxPrice() / pinzhongbeishu;
				Double minP = mTrendaPackage.getM_lMinPrice() / pinzhongbeishu;
				// Minute tabs (2–8, and the initial -1) format dates through
				// BasicUtils.getFiveAndOther; day, week and month tabs keep the raw date number as
				// text.
				if(kPosition!=0&&kPosition!=1&&kPosition!=9&&kPosition!=10){
				    String date2 = String.valueOf(mTrendaPackage.getM_lDate());
					String dateTime = BasicUtils.getFiveAndOther(date2);
					// An empty formatted date returns at once: the list stays partly filled and
					// setOHLCData and the view switch below are skipped.
					if(dateTime==null||"".equals(dateTime)){
					    
					    return;
					}
					klistCharEntities.add(new KCharEntity(open+"", Close+"", maxP+"", minP+"", dateTime));
				}else{
				String date2 = String.valueOf(mTrendaPackage.getM_lDate());
				if(date2==null||"".equals(date2)){
				    
				    return;
				}
				// String.valueOf never returns null, so only an empty result can end the loop
				// here.
				kCharEntity = new KCharEntity(open+ "", Close + "", maxP + "", minP + "", date2);
				klistCharEntities.add(kCharEntity);
				}
			}
		}
		// The chart gets kPosition so it knows which period it is drawing.
		kv_ktimesview.setOHLCData(klistCharEntities, kPosition,
				code_type, code);
		// Lower-chart tab titles; their order matches the "0"–"4" values the settings click maps
		// to MACD, KDJ, RSI, BIAS and CCI.
		kv_ktimesview.setLowerChartTabTitles(new String[] { "MACD","KDJ","RSI","BIAS","CCI" });
		kv_ktimesview.setType("MA");
		kv_ktimesview.postInvalidate();
		// The chart is reset to MA on every K-line load, so the MA label is highlighted and BOLL
		// greyed to match.
		tv_boll.setTextColor(Color.parseColor("#e8e8e8"));
		tv_ma.setTextColor(Color.parseColor("#ff6600"));
		// Switches from the time-share area to the K-line area once bars are drawn.
		fenshi_caijing.setVisibility(View.GONE);
		k_lines_view.setVisibility(View.VISIBLE);
	}
	
	private void initMy() {
		// Screen metrics give the tab width. Example: a 1080-pixel-wide screen yields 1080 / 6 =
		// 180-pixel tabs and indicator.
		DisplayMetrics dm = new DisplayMetrics();
 		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 滚动条指示器的初始化
		indicatorWidth = dm.widthPixels / 6;
		// The indicator gets the same width as one tab so it can slide exactly under the selected
		// one.
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);

		//导航的部分
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		LayoutInflater.from(this);
		initNavigationHSV();
	}
	//这个是导航的布局
	private void initNavigationHSV() {
		// Clearing first keeps the tab row from doubling if this method runs again.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.nav_radiogroup_item, null);

			// Using the index as the view id is what lets the listener treat checkedId as a tab
			// index and call findViewById(m_checkId).
			rb.setId(i);
			rb.setText(tabTitle[i]);
			// Every tab is indicatorWidth wide, so eleven tabs overflow the six visible slots and
			// the row scrolls.
			rb.setLayoutParams(new LayoutParams(indicatorWidth, LayoutParams.MATCH_PARENT));
			rb.setBackgroundColor(Color.parseColor("#18191e"));
			// m_checkId is 0 on first build, so the time-share tab starts checked.
			if (m_checkId == i) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			rg_nav_content.addView(rb);
		}
	}
	

	private void setListener() {
		// Each change updates the tab state, slides the indicator, scrolls the row and sends the
		// request for the new tab.
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			private long clickTime;
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i("Test", "=--=-453=----点击时间减少" + (historyTime-clickTime) );
				// Set before the double-click guard, so even a rejected tap changes mykPosition,
				// which case 1 and the reload button use.
				mykPosition =checkedId;
				// Tab 0 leaves kPosition unchanged, keeping the last K-line period for the K-line
				// code paths.
				if(checkedId>0){
					
				kPosition = checkedId;
				}
				// On a rapid repeat the new tab is unchecked and the previous one re-checked, so
				// no request is sent.
				if (BasicUtils.myisFastDoubleClick()) {

					int id = group.getCheckedRadioButtonId();
					RadioButton radioButton = (RadioButton) findViewById(id);
					radioButton.setChecked(false);
					((RadioButton) findViewById(m_checkId)).setChecked(true);

				} else {
					
					// Recorded before the animation, so a later rejected double click falls back
					// to this tab.
					m_checkId = checkedId;
					if (rg_nav_content.getChildAt(checkedId) != null) {
						// Slides from the previous indicator position to the new tab's left edge
						// in 100 ms; setFillAfter keeps it there afterwards.
						TranslateAnimation animation = new TranslateAnimation(
								currentIndicatorLeft,
								((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
						animation.setInterpolator(new LinearInterpolator());
						animation.setDuration(100);
						animation.setFillAfter(true);
						iv_nav_indicator.startAnimation(animation);
						// Stored so the next animation starts from where this one ended.
						currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
						// Scrolls so the selected tab sits in the third slot. Example: with
						// 180-pixel tabs and no gaps, tab 5 at 900 minus tab 2 at 360 gives 540.
						// Tabs 0 and 1 give a target of minus the tab-2 offset.
						mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) rg_nav_content.getChildAt(2)).getLeft(), 0);
					}
					 // Offline, only a toast is shown; the tab and indicator have still moved.
					 if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
							// Each case pairs a period, day count, period count and reply letter
							// with one tab; case 1 in the receiver repeats this table.
							switch (checkedId) {
							case 0:
								// The time-share tab only switches layouts; it sends no request
								// and shows no loading overlay.
								fenshi_caijing.setVisibility(View.VISIBLE);
								 k_lines_view.setVisibility(View.GONE);
								 Log.i("Test", "=-=--3434--=-=我来了点击0这里-----");
								break;
							case 1: 
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 16, (short) 200, (short) 1, "b");
								break;
							case 2:	
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 48, (short) 200, (short) 1, "e");
								break;
							case 3:			
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 48, (short) 600, (short) 3, "f");
								break;
							case 4:
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 48, (short) 1200, (short) 6, "g");
								break;
							case 5:
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 48, (short) 2400, (short) 12, "h");
								break;
							case 6:
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 192, (short) 24000, (short) 120, "i");
								break;
							case 7:
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 192, (short) -29536, (short) 180, "j");
								break;
							case 8:
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 192, (short) -17536, (short) 240, "k");
								break;
							case 9:
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 16, (short) 1400, (short) 7, "c");
								break;
							case 10:
								fl_fragmen.setVisibility(View.VISIBLE);
								getHistory((short) 16, (short) 6000, (short) 30, "d");
								break;

							}
						} else {
							Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
						}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A single listener for every popup button, the header controls and the reload button; the
		// popup buttons belong to views inflated in the initPopupWindow methods.
		switch (v.getId()) {

		// The cancel button lives inside the MA popup, so the popup is showing when it is pressed
		// and the dismiss branch runs.
		case R.id.bt_cancel:
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				pop.showAsDropDown(v);
			}
			break;
		case R.id.iv_return:
			// Ignores a second tap in quick succession so the screen is not finished twice.
			if (!BasicUtils.isFastDoubleClick()) {
				 finish();
			}
			break;
		// 预警设置
		
		case R.id.iv_warning:
			// Prices are passed as strings built from the current record, so a null new price
			// arrives as the text "null".
			Intent intent = new Intent(this, MyWarningActivity.class);
			intent.putExtra("m_lPreClose1", ""+myRealTime2.getM_lPreClose1());
			intent.putExtra("m_lNewPrice", ""+myRealTime2.getM_lNewPrice());
			intent.putExtra("code", myRealTime2.getCode());
			intent.putExtra("code_type", myRealTime2.getM_codeType());
			intent.putExtra("name", myRealTime2.getName()+"");
			startActivity(intent);
			break;
		// K线设置 Text 的 MA线
		case R.id.tv_ma:
			// The choice is saved so the settings button can open the matching popup later.
			shezhi_editor.putString("shezhi_index", "6");
			shezhi_editor.commit();
			tv_boll.setTextColor(Color.parseColor("#e8e8e8"));
			tv_ma.setTextColor(Color.parseColor("#ff6600"));
			
			kv_ktimesview.setType("MA");
			kv_ktimesview.postInvalidate();
			break;
		// BOLL线
		case R.id.tv_boll:
			// BOLL uses "7"; the settings click maps it to the BOLL popup.
			shezhi_editor.putString("shezhi_index", "7");
			shezhi_editor.commit();
			tv_ma.setTextColor(Color.parseColor("#e8e8e8"));
			tv_boll.setTextColor(Color.parseColor("#ff6600"));
			kv_ktimesview.setType("BOLL");
			kv_ktimesview.postInvalidate();
			break;
		case R.id.iv_deatil_shezhi:
			// Read fresh on every click because tv_ma, tv_boll and initWidget write this
			// preference.
			SharedPreferences clearedit = getSharedPreferences("setValue",MODE_PRIVATE);
			qubie_ma_boll = clearedit.getString("shezhi_index", "");
			// "6" and "7" are written in this class; "0" to "4" match the lower-chart tabs MACD,
			// KDJ, RSI, BIAS and CCI. Any other value opens nothing.
			if("6".equals(qubie_ma_boll)){

				pop_ma.setVisibility(View.VISIBLE);
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}else if("7".equals(qubie_ma_boll)){

				pop_boll_1.setVisibility(View.VISIBLE);
				if (pop_boll.isShowing()) {
					pop_boll.dismiss();
				} else {
					pop_boll.showAsDropDown(v);
				}
			}else if("0".equals(qubie_ma_boll)){

				pop_macd_1.setVisibility(View.VISIBLE);
				if (pop_macd.isShowing()) {
					pop_macd.dismiss();
				} else {
					pop_macd.showAsDropDown(v);
				}
			}
			else if("1".equals(qubie_ma_boll)){
				
				pop_kdj_1.setVisibility(View.VISIBLE);
				if (pop_kdj.isShowing()) {
					pop_kdj.dismiss();
				} else {
					pop_kdj.showAsDropDown(v);
				}
			}else if("2".equals(qubie_ma_boll)){

				pop_rsi_1.setVisibility(View.VISIBLE);
				if (pop_rsi.isShowing()) {
					pop_rsi.dismiss();
				} else {
					pop_rsi.showAsDropDown(v);
				}
			}else if("3".equals(qubie_ma_boll)){
				pop_bias_1.setVisibility(View.VISIBLE);
				if (pop_bias.isShowing()) {
					pop_bias.dismiss();
				} else {
					pop_bias.showAsDropDown(v);
				}
			}else if("4".equals(qubie_ma_boll)){
				pop_cci_1.setVisibility(View.VISIBLE);
				if (pop_cci.isShowing()) {
					pop_cci.dismiss();
				} else {
					pop_cci.showAsDropDown(v);
				}
			}
			break;
			//	bias//bt_Restore_default,bt_confirm,bt_cancel
			
		case R.id.bt_Restore_default_bias:
			// Restore only moves the SeekBar; onProgressChanged then updates seek1_bias.
			seekBar1_bias.setProgress(6);
			break;
		case R.id.bt_confirm_bias:
			// A value below 2 is reset to 6 before closing; the BIAS value is not sent to the
			// chart here.
			if(seek1_bias<2){
				seekBar1_bias.setProgress(6);
			}
			pop_bias.dismiss();
			break;
		case R.id.bt_cancel_bias:
			if (this.pop_bias.isShowing()) {
				pop_bias.dismiss();
			} else {
				pop_bias.showAsDropDown(v);
			}
			break;
				//	cci//bt_Restore_default,bt_confirm,bt_cancel
				
			case R.id.bt_Restore_default_cci:
				seekBar1_cci.setProgress(6);
				break;
			case R.id.bt_confirm_cci:
				if(seek1_cci<2){
					seekBar1_cci.setProgress(6);
				}
				pop_cci.dismiss();
				break;
			case R.id.bt_cancel_cci:
				if (this.pop_cci.isShowing()) {
					pop_cci.dismiss();
				} else {
					pop_cci.showAsDropDown(v);
				}
				break;
			//	boll//bt_Restore_default,bt_confirm,bt_cancel
			case R.id.bt_Restore_default_boll:
				// Restores BOLL to 5 and 25; the SeekBar listener updates seek1_boll and
				// seek2_boll.
				seekBar1_boll.setProgress(5);
				seekBar2_boll.setProgress(25);
				break;
			case R.id.bt_confirm_boll:
				// If either period is below 2, both are reset before seek1_boll and seek2_boll are
				// passed to the chart.
				if(seek1_boll<2||seek2_boll<2){
					seekBar1_boll.setProgress(5);
					seekBar2_boll.setProgress(25);
					}
				// Passes the stored progress values and the BOLL marker to the chart.
				kv_ktimesview.getKlineValues_boll(seek1_boll,seek2_boll,isShoudong_boll);
				pop_boll.dismiss();
				break;
			case R.id.bt_cancel_boll:
				if (this.pop_boll.isShowing()) {
					pop_boll.dismiss();
				} else {
					pop_boll.showAsDropDown(v);
				}
				break;
	//	kdj//bt_Restore_default,bt_confirm,bt_cancel
			case R.id.bt_Restore_default_kdj:
				// KDJ defaults are 12, 9, 26, all under the 60/90/60 caps.
				seekBar1_kdj.setProgress(12);
				seekBar2_kdj.setProgress(9);
				seekBar3_kdj.setProgress(26);
				break;
			case R.id.bt_confirm_kdj:
				// Only the first two values are checked, but all three are reset when either is
				// below 2.
				if(seek1_kdj<2||seek2_kdj<2){
					seekBar1_kdj.setProgress(12);
					seekBar2_kdj.setProgress(9);
					seekBar3_kdj.setProgress(26);
					}
				kv_ktimesview.getKlineValues_kdj(seek1_kdj,seek2_kdj,seek3_kdj,isShoudong_kdj);
				pop_kdj.dismiss();
				break;
			case R.id.bt_cancel_kdj:
				if (this.pop_kdj.isShowing()) {
					pop_kdj.dismiss();
				} else {
					pop_kdj.showAsDropDown(v);
				}
				break;

			case R.id.bt_Restore_default:
				// MA defaults are 2, 3, 4, each at least 2, so they pass the confirm check.
				seekBar1.setProgress(2);
				seekBar2.setProgress(3);
				seekBar3.setProgress(4);
				break;
			case R.id.bt_confirm:
				// Confirm acts only while the saved choice is MA; with any other choice the popup
				// stays open.
				if ("6".equals(qubie_ma_boll)) {
					// Any period below 2 resets all three to the defaults before they are sent to
					// the chart.
					if(seek1<2||seek2<2||seek3<2){
						seekBar1.setProgress(2);
						seekBar2.setProgress(3);
						seekBar3.setProgress(4);
						}
					
					// Passes the three MA periods and the MA marker to the chart.
					kv_ktimesview.getKlineValues(seek1, seek2, seek3,isShoudong);
					pop.dismiss();
				}
				break;
		
	//	macd//bt_Restore_default_macd,bt_confirm_macd,bt_cancel_macd
			case R.id.bt_Restore_default_macd:
				// MACD defaults are 12, 26, 9, under the 60/90/60 caps.
				seekBar1_macd.setProgress(12);
				seekBar2_macd.setProgress(26);
				seekBar3_macd.setProgress(9);
				break;
			case R.id.bt_confirm_macd:
				// As with KDJ, only the first two values are checked and all three are reset.
				if(seek1_macd<2||seek2_macd<2){
					seekBar1_macd.setProgress(12);
					seekBar2_macd.setProgress(26);
					seekBar3_macd.setProgress(9);
					}
				kv_ktimesview.drawKline_macd(seek1_macd, seek2_macd, seek3_macd, isShoudong_macd);
				pop_macd.dismiss();
				break;
			case R.id.bt_cancel_macd:
				if (this.pop_macd.isShowing()) {
					pop_macd.dismiss();
				} else {
					pop_macd.showAsDropDown(v);
				}
				break;
				
				//	rsi//bt_Restore_default_rsi,bt_confirm_rsi,bt_cancel_rsi
					case R.id.bt_Restore_default_rsi:
						// RSI defaults are 6 and 12.
						seekBar1_rsi.setProgress(6);
						seekBar2_rsi.setProgress(12);
						break;
					case R.id.bt_confirm_rsi:
						if(seek1_rsi<2||seek2_rsi<2){
							seekBar1_rsi.setProgress(6);
							seekBar2_rsi.setProgress(12);
							}
						// RSI values are only validated; no chart call follows, only the dismiss.
						pop_rsi.dismiss();
						break;
					case R.id.bt_cancel_rsi:
						if (pop_rsi.isShowing()) {
							pop_rsi.dismiss();
						} else {
							pop_rsi.showAsDropDown(v);
						}
						break;
				

		case R.id.reload_btn:// 重新加载
			// Online with a record, this hides the reload layout, shows the loading overlay and
			// re-sends the quote requests; the time-share request is only re-sent while the
			// time-share tab is selected.
			if (NetworkUtil.isNetworkConnected(this)) {
				if (realTime2s != null && realTime2s.size() > 0) {
					fl_fragmen.setVisibility(View.VISIBLE);
					reload_linearlayout.setVisibility(View.GONE);
							getVlaue(realTime2s);
						// On a K-line tab nothing requests the bars again here.
						if (mykPosition == 0) {
							DetailsActivity.this.getFenShi(code_type, code);
							fenshi_caijing.setVisibility(View.VISIBLE);
							k_lines_view.setVisibility(View.GONE);
						}

				} else {
					reload_linearlayout.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@SuppressLint("ShowToast")
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each SeekBar copies its progress into its label and its seek field; fromUser is ignored,
		// so setProgress calls from the restore and confirm buttons update the fields as well.
		switch (seekBar.getId()) {
		//bias
		case R.id.seekBar1_bias:
			// String concatenation turns the int progress into label text.
			seekbar_value_bias.setText(progress +"");
			seek1_bias = progress;
			break;
		//boll//seekBar1_boll,seekBar2_boll,seekbar_value_boll,seekbar_value2_boll；seek1_boll,seek2_boll
		case R.id.seekBar1_boll:
			seekbar_value_boll.setText(progress +"");
			seek1_boll = progress;
			break;
		case R.id.seekBar2_boll:
			seekbar_value2_boll.setText(progress +"");
			seek2_boll = progress;
			break;
		//kdj//seekBar1_kdj,seekBar2_kdj,seekBar3_kdj,seekbar_value_kdj,seekbar_value2_kdj,seekbar_value3_kdj,seek1_kdj,seek2_kdj,seek3_kdj
		case R.id.seekBar1_kdj:
			seekbar_value_kdj.setText(progress +"");
			seek1_kdj = progress;
			break;
		case R.id.seekBar2_kdj:
			seekbar_value2_kdj.setText(progress +"");
			seek2_kdj = progress;
			break;
		case R.id.seekBar3_kdj:
			seekbar_value3_kdj.setText(progress +"");
			seek3_kdj = progress;
			break;
		//macd//seekBar1_macd,seekBar2_macd,seekBar3_macd,seekbar_value_macd,seekbar_value2_macd,seekbar_value3_macd,seek1_macd,seek2_macd,seek3_macd
		case R.id.seekBar1_macd:
			seekbar_value_macd.setText(progress +"");
			seek1_macd = progress;
			break;
		case R.id.seekBar2_macd:
			seekbar_value2_macd.setText(progress +"");
			seek2_macd = progress;
			break;
		case R.id.seekBar3_macd:
			seekbar_value3_macd.setText(progress +"");
			seek3_macd = progress;
			break;
		//均線 seekbar_value,seekbar_value2,seekbar_value3,seek1,seek2,seek3
		case R.id.seekBar1:
			seekbar_value.setText(progress +"");
			seek1 = progress;
			break;
		case R.id.seekBar2:
			seekbar_value2.setText(progress +"");
			seek2 = progress;
			break;
		case R.id.seekBar3:
			seekbar_value3.setText(progress +"");
			seek3 = progress;
			break;
		//rsi//seekBar1_rsi,seekBar2_rsi,seekbar_value_rsi,seekbar_value2_rsi,seek1_rsi,seek2_rsi
		case R.id.seekBar1_rsi:
			seekbar_value_rsi.setText(progress +"");
			seek1_rsi = progress;
			break;
		case R.id.seekBar2_rsi:
			seekbar_value2_rsi.setText(progress +"");
			seek2_rsi = progress;
			break;


		default:
			break;
		}
	}

	/**
	 * Both tracking callbacks are required by SeekBar.OnSeekBarChangeListener and do nothing here.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void setContentView() {
		// requestWindowFeature has to run before setContentView, or Android rejects it once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details);
	}

	@Override
	public void initWidget() {

		// 初始控件和数据
		initView();
		//导航
		initMy();
		// 初始均線PopuWindow
		initPopupWindow();
		// The popups are built after initView and initMy; each popup's buttons and SeekBars report
		// to this activity's onClick and onProgressChanged.
		initPopupWindow_boll();
		initPopupWindow_macd();
		initPopupWindow_kdj();
		initPopupWindow_rsi();
		initPopupWindow_bias();
		initPopupWindow_cci();
		// The receiver is registered before the tab listener, so replies to requests from the
		// first tab changes have somewhere to go.
		initBoradCaset();//广播
		// 导航位置的监听
		setListener();
		// First reset after 400 ms, then every 400 ms until onDestroy cancels the timer.
		timer.schedule(task, 400, 400);
		//均線的設置
		SharedPreferences SheZhiSharedPreferences = getSharedPreferences("setValue",MODE_PRIVATE);
		 // The editor is kept in a field for the later writes from tv_ma and tv_boll.
		 shezhi_editor = SheZhiSharedPreferences.edit();
		// Resets the saved choice to MA on every start, matching the MA chart type set by
		// getKChartValue.
		shezhi_editor.putString("shezhi_index","6");
		shezhi_editor.commit();

	}
}
