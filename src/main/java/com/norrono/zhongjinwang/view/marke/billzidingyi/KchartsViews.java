/*
 * Draws a candlestick chart with an MA or BOLL overlay in the upper area and one tab-selected
 * indicator panel (MACD, KDJ, RSI, BIAS or CCI) below it, and turns touches into scrolling,
 * zooming and a detail popup. setOHLCData stores the bars, builds the overlay lines and indicator
 * entities, and calls setCurrentData to fix the visible window and its price range before a redraw
 * is requested. onDraw draws the upper region first because that pass sets mCandleWidth, which the
 * lower panel, the readouts and the popup all reuse. Bar index 0 sits at the right edge and higher
 * indexes move left, and index i + 1 is treated as the bar before bar i. Dragging to the oldest
 * end sends a broadcast asking for more history.
 */
package com.norrono.zhongjinwang.view.marke.billzidingyi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.norrono.zhongjinwang.entitiy.market.kxianentity.BIASEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.BOLLEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.CCIEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KCharEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KDJEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.MACDEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.MALineEntity;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.RSIEntity;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * K线的控件
 * 
 */
public class KchartsViews extends MyGridChart_k implements  MyGridChart_k.OnTabClickListener{
	/**
	 * Floor on the number of candle slots. setCurrentData and zoomOut never let mShowDataNum go
	 * below it, so with 20 bars the chart still has 45 slots and the bars fill only the rightmost
	 * 20.
	 */
	private static final int MIN_CANDLE_NUM = 45;
	/**
	 * Slot count set in init. setCurrentData later lowers it to the data size or raises it to
	 * MIN_CANDLE_NUM.
	 */
	private static final int DEFAULT_CANDLE_NUM = 25;
	private List<KCharEntity> mOHLCData;// K线图数据源

	/**
	 * Number of horizontal slots the width is split into. It sets mCandleWidth, so a larger value
	 * gives thinner candles.
	 */
	private int mShowDataNum;// 显示的数据个数
	/**
	 * Index in mOHLCData of the bar drawn in the rightmost slot. Dragging moves it by one per
	 * step, and setCurrentData keeps it in range.
	 */
	private int mDataStartIndext;// 显示数据在数据源中开始的位置
	/**
	 * Set only in drawCandleDetails from the tap x, mStartX, and mCandleWidth. It can exceed the
	 * data size when the tap lands on an empty slot.
	 */
	private int selectIndext;// 被点击时被选中的数据索引
	private boolean showDetails;// 是否显示被点击数据的详细价格。
	/**
	 * Filled by setCurrentData from the visible bars and the visible MA or BOLL values.
	 * drawUpperRegion maps prices to y with it. The value stays -1 until data arrives.
	 */
	private double mMaxPrice;// 当前显示数据的最大价格
	private double mMinPrice;// 当前显示数据的最小价格
	/**
	 * Pixel width of one slot. drawUpperRegion recomputes it on every draw, and drawLowerRegion
	 * and the tap-index formulas read it afterwards.
	 */
	private double mCandleWidth;
	private static final int DEFAULT_AXIS_Y_TITLE_COLOR = Color.parseColor("#ffffff");// 坐标轴Y方向标题颜色
	private static final int DEFAULT_AXIS_X_TITLE_COLOR = Color.parseColor("#666666");// 坐标轴X方向标题颜色
	private String mTabTitle;// 下方区域当前被选中的标签值
	// 用于处理滑动的标识
	private static final int NONE = 0;
	private static final int DOWN = 1;
	private static final int MOVE = 2;
	private static final int ZOOM = 3;
	/**
	 * Static, so every instance of this view shares one gesture state. ACTION_DOWN sets DOWN,
	 * setTouchMode promotes it to MOVE or ZOOM, and UP or CANCEL resets it to NONE.
	 */
	private static int TOUCH_MODE = NONE;
	/**
	 * Taken from getRawX/getRawY, which are screen coordinates, yet the drawing code uses mStartX
	 * directly as an x inside the view.
	 */
	private float mStartX, mStartY;// 用于处理屏幕滑动的起始点坐标
	/**
	 * Pixel threshold used both to decide that a press has become a drag and to ignore tiny steps
	 * while dragging or zooming.
	 */
	private static final int MIN_MOVE_DISTANCE = 5;// 最小需要处理滑动的滑动距离
	/**
	 * Three lines built by initMALineData. Each line's index k holds the MA for bar k, so the line
	 * is shorter than the bar list by period - 1.
	 */
	private List<MALineEntity> MALineData;// MA指标绘制数据
	/**
	 * Always built in the order DOWN, MID, UP, and that order sets the left-to-right position of
	 * their titles.
	 */
	private List<BOLLEntity> bollLineData;// BOOl指标绘制数据
	/**
	 * The five indicator entities below are created with null in init and replaced with entities
	 * built from the bars in setOHLCData. drawLowerRegion reads their lists directly.
	 */
	public MACDEntity mMACDData;// MACD指标绘制数据
	public KDJEntity mKDJData;// KDJ指标绘制数据
	public RSIEntity mRSIData;// RSI指标绘制数据
	public BIASEntity mBIASData;// BIAS指标绘制数据
	public CCIEntity mCCIData;// CCI指标绘制数据
	/**
	 * Tab index from onTabClick. It decides whether the selection is saved to preferences.
	 */
	private int bottom_table_index;// 下方指标分类
	/**
	 * Band values written by GetMdData and handed to the UP and DOWN BOLL entities in
	 * initBollLineData. GetMdData reallocates both lists on every call.
	 */
	List<Float> UPValues;
	List<Float> DNValues;
	/**
	 * MA periods used only when isShoudong is 1992. getKlineValues sets all four values together.
	 */
	private int seek1;
	private int seek2;
	private int seek3;
	private int isShoudong;// MA是否是手动输入(默认为0)

	private int seek1_boll;// BOLL指标计算天数
	private int seek2_boll;// BOLL手动设置时显示的数据个数

	/**
	 * The value 1993 switches initBollLineData to seek1_boll and seek2_boll.
	 */
	private int isShoudong_boll;
	private String code;// K线当前是哪个股票
	private short code_type;// 品种类型，-32512时价格显示四位小数
	/**
	 * Chart period selector set by setOHLCData. onTouchEvent maps values 1 to 10 to fixed argument
	 * sets for getMoreHistory, and any other value requests nothing.
	 */
	private int kPosition;// K/周/月

	public int getIsShoudong_macd() {
		return isShoudong_macd;
	}

	public void setIsShoudong_macd(int isShoudong_macd) {
		this.isShoudong_macd = isShoudong_macd;
	}

	public int getSeek1_boll() {
		return seek1_boll;
	}

	public void setSeek1_boll(int seek1_boll) {
		this.seek1_boll = seek1_boll;
	}

	public int getSeek2_boll() {
		return seek2_boll;
	}

	public void setSeek2_boll(int seek2_boll) {
		this.seek2_boll = seek2_boll;
	}

	public int getIsShoudong_boll() {
		return isShoudong_boll;
	}

	public void setIsShoudong_boll(int isShoudong_boll) {
		this.isShoudong_boll = isShoudong_boll;
	}

	/**
	 * Only stored and returned here. drawKline_macd passes its own argument to the MACD entity
	 * instead of reading this field.
	 */
	private int isShoudong_macd;

	public int getIsShoudong() {
		return isShoudong;
	}

	public void setIsShoudong(int isShoudong) {
		this.isShoudong = isShoudong;
	}

	public int getSeek1() {
		return seek1;
	}

	public void setSeek1(int seek1) {
		this.seek1 = seek1;
	}

	public int getSeek2() {
		return seek2;
	}

	public void setSeek2(int seek2) {
		this.seek2 = seek2;
	}

	public int getSeek3() {
		return seek3;
	}

	public void setSeek3(int seek3) {
		this.seek3 = seek3;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public short getCode_type() {
		return code_type;
	}

	public void setCode_type(short code_type) {
		this.code_type = code_type;
	}

	/**
	 * Upper bound, plus one, for every tap-selected readout index. setCurrentData sets it from the
	 * last MA line's length, floored at 1.
	 */
	private int maValueCount;

	/**
	 * All three constructors delegate to the superclass and then run init, so every instance
	 * starts with the same defaults whichever inflation path is used.
	 */
	public KchartsViews(Context context) {
		super(context);
		init();
	}

	public KchartsViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KchartsViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** 初始化数据 */
	private void init() {
		// Registers this view as the superclass's tab listener so that onTabClick receives
		// lower-panel tab changes.
		super.setOnTabClickListener(this);
		mShowDataNum = DEFAULT_CANDLE_NUM;
		mDataStartIndext = 0;
		showDetails = false;
		mMaxPrice = mMinPrice = -1;
		// The lower panel starts on the MACD tab until onTabClick picks another.
		mTabTitle = "MACD";
		mOHLCData = new ArrayList<KCharEntity>();
		// Placeholder entities built from null keep the fields non-null before the first
		// setOHLCData. onDraw skips drawing entirely while mOHLCData is empty, so their lists are
		// not read.
		mMACDData = new MACDEntity(null);
		mKDJData = new KDJEntity(null);
		mRSIData = new RSIEntity(null);
		mBIASData = new BIASEntity(null);
		mCCIData = new CCIEntity(null);

	}

	/** 向画板上绘制点击数据的详细信息窗口 */
	private void drawCandleDetails(Canvas canvas) {
		// The popup is drawn only after a tap set showDetails. Any move event clears it again.
		if (showDetails) {
			// The box is a fixed 242 by 267 pixels. It sits at x = 3 for taps on the right half
			// and is moved to the right edge for taps on the left half, so it never covers the
			// tapped candle.
			int chartWidth = getWidth();
			float left = 3;
			float top = 27;
			float right = left + 242;
			float bottom = top + 267;
			if (mStartX < ((float) chartWidth) / 2) {
				right = chartWidth - 4;
				left = chartWidth - 4 - 242;
			}
			// The slot under the tap is counted from the right edge. With width 1000, mStartX 898,
			// mCandleWidth 40 and mDataStartIndext 10, (1000 - 2 - 898) / 40 = 2.5 truncates to 2,
			// which selects bar 12.
			selectIndext = (int) ((chartWidth - 2 - mStartX)
					/ mCandleWidth + mDataStartIndext);

			Paint paint = new Paint();
			paint.setColor(Color.LTGRAY);
			paint.setAlpha(150);
			// A translucent cross-hair at the tap x, drawn once through the upper chart and once
			// through the lower chart, leaving the gap between them clear.
			canvas.drawLine(mStartX, 24, mStartX,
					UPER_CHART_BOTTOM, paint);
			canvas.drawLine(mStartX, (float) (getHeight() - 2),
					mStartX, LOWER_CHART_TOP, paint);

			canvas.drawRect(left, top, right, bottom, paint);

			Paint lPaint = new Paint();
			lPaint.setColor(Color.WHITE);
			lPaint.setStrokeWidth(2);

			// Four strokes give the translucent box a solid 2-pixel border.
			canvas.drawLine(left, top, left, bottom, lPaint);
			canvas.drawLine(left, top, right, top, lPaint);
			canvas.drawLine(right, bottom, right, top, lPaint);
			canvas.drawLine(right, bottom, left, bottom, lPaint);
			// 绘制点击数据的详细信息
			Paint textPaint = new Paint();
			textPaint.setTextSize(29);
			textPaint.setColor(Color.WHITE);
			textPaint.setFakeBoldText(true);

			// Code type -32512 formats prices with DoubleUtil's four-decimal helper, and every
			// other type uses "#.##". When the tap lands past the last bar, a toast is shown and
			// no values are drawn.
			if ("-32512".equals(code_type + "")) {
				// K线图
				if (mOHLCData.size() <= selectIndext) {
					Toast.makeText(getContext(), "此处没有数据，不要再点击了...", Toast.LENGTH_SHORT)
							.show();
				} else {
					canvas.drawText(mOHLCData.get(selectIndext).getUpdatetime()
							+ "", left + 1 + 43 + 1, top + 22 + 10, textPaint);
					canvas.drawText("开盘:", left + 10, top + 66 + 10, textPaint);
					// The open is red when it is at or above the previous bar's close. For the
					// oldest bar, reading selectIndext + 1 throws, and the catch draws the open
					// without changing the colour, so it stays white.
					double open = Double.parseDouble(mOHLCData
							.get(selectIndext).getOpen());
					try {
						double ysdclose = Double.parseDouble(mOHLCData.get(
								selectIndext + 1).getClose());
						if (open >= ysdclose) {
							textPaint.setColor(Color.RED);
						} else {
							textPaint.setColor(Color.GREEN);
						}
						canvas.drawText(DoubleUtil.getDoubleToStringFour(open)
								, left + 1 + 77, top + 66 + 10,
								textPaint);
					} catch (Exception e) {

						canvas.drawText(DoubleUtil.getDoubleToStringFour(open)
								, left + 1 + 77, top + 66 + 10,
								textPaint);

					}
					textPaint.setColor(Color.WHITE);
					canvas.drawText("最高:", left + 10, top + 110 + 10, textPaint);
					double high = Double.parseDouble(mOHLCData.get(selectIndext)
							.getHigh());
					// The oldest bar has no bar before it; its own open stands in for that close.
					double colse = selectIndext + 1 < mOHLCData.size() ? Double.parseDouble(mOHLCData.get(
							selectIndext + 1).getClose()) : open;
					// High is red when it is above the previous close, or above this bar's own
					// open for the oldest bar.
					if (colse < high) {
						textPaint.setColor(Color.RED);
					} else {
						textPaint.setColor(Color.GREEN);
					}
					canvas.drawText(
							DoubleUtil.getDoubleToStringFour(high),
							left + 1 + 77, top + 110 + 10, textPaint);
					textPaint.setColor(Color.WHITE);
					canvas.drawText("最低:", left + 10, top + 154 + 10, textPaint);
					double low = Double.parseDouble(mOHLCData.get(selectIndext)
							.getLow());
					try {
						// Low is red only when the previous close is at or below it, meaning the
						// whole bar traded at or above that close.
						if (colse <= low) {
							textPaint.setColor(Color.RED);
						} else {
							textPaint.setColor(Color.GREEN);
						}
					} catch (Exception e) {

					}
					canvas.drawText(
							DoubleUtil.getDoubleToStringFour(low),
							left + 1 + 77, top + 154 + 10, textPaint);
					textPaint.setColor(Color.WHITE);
					canvas.drawText("收盘:", left + 10, top + 198 + 10, textPaint);
					// The close is read from the selected bar. The try below compares it with the
					// previous bar's midpoint. For the oldest bar that lookup throws, so the close
					// keeps the white set just before.
					double close = Double.parseDouble(mOHLCData.get(selectIndext)
							.getClose());

					try {
						// The reference value for colouring the close is the previous bar's
						// midpoint, (low + high) / 2. For example, low 10 and high 12 give 11.
						double yesdMiddle = (Double.parseDouble(mOHLCData.get(
								selectIndext + 1).getLow()) + Double
								.parseDouble(mOHLCData.get(selectIndext + 1)
										.getHigh())) / 2;
						if (yesdMiddle <= close) {
							textPaint.setColor(Color.RED);
						} else {
							textPaint.setColor(Color.GREEN);
						}
					} catch (Exception e) {
					}

					canvas.drawText(
							DoubleUtil.getDoubleToStringFour(close), left + 1
									+ 77, top + 198 + 10, textPaint);
					textPaint.setColor(Color.WHITE);
					canvas.drawText("涨跌幅:", left + 10, top + 242 + 10, textPaint);

					// Change is measured against the previous close and multiplied by 100 before
					// "%" is appended. Close 10.5 against 10 gives 5 and prints "5%". For the
					// oldest bar the lookup throws and "--" is drawn.
					try {
						double yesdclose = Double.parseDouble(mOHLCData.get(
								selectIndext + 1).getClose());
						double priceRate = (close - yesdclose) / yesdclose * 100;

						if (priceRate >= 0) {
							textPaint.setColor(Color.RED);

						} else {
							textPaint.setColor(Color.GREEN);
						}

						canvas.drawText(
								DoubleUtil.getDoubleToString(priceRate) + "%",
								left + 1 + 99, top + 242 + 10, textPaint);
					} catch (Exception e) {
						canvas.drawText("--", left + 1 + 99, top + 242 + 10,
								textPaint);
					}
				}
			} else {
				// K线图
				if (mOHLCData.size() <= selectIndext) {
					Toast.makeText(getContext(), "此处没有数据，不要再点击了...", Toast.LENGTH_SHORT)
							.show();
				} else {
					canvas.drawText(mOHLCData.get(selectIndext).getUpdatetime()
							+ "", left + 1 + 43 + 1, top + 22 + 10, textPaint);
					canvas.drawText("开盘:", left + 10, top + 66 + 10, textPaint);
					// Same layout and colour rules as the four-decimal branch, but every number
					// goes through DecimalFormat("#.##").
					double open = Double.parseDouble(mOHLCData
							.get(selectIndext).getOpen());
					try {
						double ysdclose = Double.parseDouble(mOHLCData.get(
								selectIndext + 1).getClose());
						if (open >= ysdclose) {
							textPaint.setColor(Color.RED);
						} else {
							textPaint.setColor(Color.GREEN);
						}
						canvas.drawText(
								new DecimalFormat("#.##").format(open), left + 1
										+ 77, top + 66 + 10, textPaint);
					} catch (Exception e) {

						canvas.drawText(
								new DecimalFormat("#.##").format(open), left + 1
										+ 77, top + 66 + 10, textPaint);

					}
					textPaint.setColor(Color.WHITE);
					canvas.drawText("最高:", left + 10, top + 110 + 10, textPaint);
					double high = Double.parseDouble(mOHLCData.get(selectIndext)
							.getHigh());
					// The oldest bar has no bar before it; its own open stands in for that close.
					double colse = selectIndext + 1 < mOHLCData.size() ? Double.parseDouble(mOHLCData.get(
							selectIndext + 1).getClose()) : open;
					if (colse < high) {
						textPaint.setColor(Color.RED);
					} else {
						textPaint.setColor(Color.GREEN);
					}
					canvas.drawText(
							new DecimalFormat("#.##").format(high), left + 1
									+ 77, top + 110 + 10, textPaint);
					textPaint.setColor(Color.WHITE);
					canvas.drawText("最低:", left + 10, top + 154 + 10, textPaint);
					double low = Double.parseDouble(mOHLCData.get(selectIndext)
							.getLow());
					try {
						if (colse <= low) {
							textPaint.setColor(Color.RED);
						} else {
							textPaint.setColor(Color.GREEN);
						}
					} catch (Exception e) {

					}
					canvas.drawText(
							new DecimalFormat("#.##").format(low), left + 1
									+ 77, top + 154 + 10, textPaint);
					textPaint.setColor(Color.WHITE);
					canvas.drawText("收盘:", left + 10, top + 198 + 10, textPaint);
					double close = Double.parseDouble(mOHLCData.get(selectIndext)
							.getClose());

					try {
						double yesdMiddle = (Double.parseDouble(mOHLCData.get(
								selectIndext + 1).getLow()) + Double
								.parseDouble(mOHLCData.get(selectIndext + 1)
										.getHigh())) / 2;
						if (yesdMiddle <= close) {
							textPaint.setColor(Color.RED);
						} else {
							textPaint.setColor(Color.GREEN);
						}
					} catch (Exception e) {
					}

					canvas.drawText(
							new DecimalFormat("#.##").format(close), left + 1
									+ 77, top + 198 + 10, textPaint);
					textPaint.setColor(Color.WHITE);
					canvas.drawText("涨跌幅:", left + 10, top + 242 + 10, textPaint);

					try {
						double yesdclose = Double.parseDouble(mOHLCData.get(
								selectIndext + 1).getClose());
						// Unlike the four-decimal branch, the rate is left as a fraction, and the
						// "#.##%" pattern multiplies it by 100 when it formats. Close 10.5 against
						// 10 gives 0.05, printed as "5%".
						double priceRate = (close - yesdclose) / yesdclose;

						if (priceRate >= 0) {
							textPaint.setColor(Color.RED);
						} else {
							textPaint.setColor(Color.GREEN);
						}

						canvas.drawText(
								new DecimalFormat("#.##%").format(priceRate),
								left + 1 + 99, top + 242 + 10, textPaint);
					} catch (Exception e) {
						canvas.drawText("--", left + 1 + 99, top + 242 + 10,
								textPaint);
					}

				}
			}

		}
	}

	/** 坐标轴上绘制标题 */
	private void drawTitles(Canvas canvas) {
		Paint textPaint = new Paint();
		// Five price labels split the range into quarters from the bottom up. With mMinPrice 10
		// and mMaxPrice 14 they read 10, 11, 12, 13 and 14, each one getLatitudeSpacing() higher
		// than the last, with the maximum fixed at y = 44.
		textPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
		textPaint.setTextSize(22);
		if ("-32512".equals(code_type + "")) {
			// 价格
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMinPrice),
					1, UPER_CHART_BOTTOM
							- 1, textPaint);
			// Each of the three middle labels adds k quarters of the range to the minimum and
			// moves up k latitude spacings, so the labels line up with the superclass grid lines.
			canvas.drawText(
					DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice)
							/ 4),
					1,
					UPER_CHART_BOTTOM - getLatitudeSpacing()
							- 1, textPaint);
			canvas.drawText(
					DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4
							* 2),
					1, UPER_CHART_BOTTOM - getLatitudeSpacing()
							* 2 - 1, textPaint);
			canvas.drawText(
					DoubleUtil.getDoubleToStringFour(mMinPrice + (mMaxPrice - mMinPrice) / 4
							* 3),
					1, UPER_CHART_BOTTOM - getLatitudeSpacing()
							* 3 - 1, textPaint);
			canvas.drawText(DoubleUtil.getDoubleToStringFour(mMaxPrice),
					1, 44,
					textPaint);
		} else {
			// 价格
			canvas.drawText(new DecimalFormat("#.##").format(mMinPrice),
					1, UPER_CHART_BOTTOM
							- 1, textPaint);
			canvas.drawText(
					new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice)
							/ 4),
					1,
					UPER_CHART_BOTTOM - getLatitudeSpacing()
							- 1, textPaint);
			canvas.drawText(
					new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice) / 4
							* 2),
					1, UPER_CHART_BOTTOM - getLatitudeSpacing()
							* 2 - 1, textPaint);
			canvas.drawText(
					new DecimalFormat("#.##").format(mMinPrice + (mMaxPrice - mMinPrice) / 4
							* 3),
					1, UPER_CHART_BOTTOM - getLatitudeSpacing()
							* 3 - 1, textPaint);
			canvas.drawText(new DecimalFormat("#.##").format(mMaxPrice),
					1, 44,
					textPaint);

		}

		// 绘制横坐标标题
		textPaint.setColor(DEFAULT_AXIS_X_TITLE_COLOR);

		// Because index 0 is drawn at the right, the bar at mDataStartIndext labels the right end
		// of the time axis, the middle slot labels the centre and the last slot labels the left
		// end.
		canvas.drawText(mOHLCData.get(mDataStartIndext).getUpdatetime(),
		// 绘制起始时间点
				getWidth() - 4 - 99, UPER_CHART_BOTTOM + 22,
				textPaint);
		// 绘制中间时间点
		try {
			// When mShowDataNum exceeds the remaining bars, for example 45 slots with 20 bars,
			// these lookups throw and both labels are skipped.
			canvas.drawText(
					String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum / 2)
							.getUpdatetime()), getWidth() / 2 - (1 + 98) / 2f,
					UPER_CHART_BOTTOM + 22, textPaint);
			// 绘制结束时间点
			canvas.drawText(
					String.valueOf(mOHLCData.get(mDataStartIndext + mShowDataNum - 1)
							.getUpdatetime()), 2, UPER_CHART_BOTTOM + 22,
					textPaint);
		} catch (Exception e) {
		}

	}

	/**
	 * 画K线图
	 * 
	 * @param canvas
	 */
	private void drawUpperRegion(Canvas canvas) {
		// Candles are drawn first, then the overlay chosen by getType(). All y values are
		// (mMaxPrice - price) * rate + 26, so mMaxPrice maps to y = 26.
		int width = getWidth();

		Paint redPaint = new Paint();
		redPaint.setColor(Color.RED);
		// Integer division. With width 1004 and 25 slots the filled body stroke is 40 - 4 = 36
		// pixels.
		redPaint.setStrokeWidth(width / mShowDataNum - 4);

		Paint redLinePaint = new Paint();
		redLinePaint.setColor(Color.RED);
		redLinePaint.setStrokeWidth(1);

		Paint greenPaint = new Paint();
		greenPaint.setColor(Color.GREEN);
		greenPaint.setStrokeWidth(width / mShowDataNum - 4);

		Paint greenLinePaint = new Paint();
		greenLinePaint.setColor(Color.GREEN);
		greenLinePaint.setStrokeWidth(1);

		// The expression equals (width - 4) / mShowDataNum as a double. With width 1004 and 25
		// slots each candle gets 40 pixels.
		mCandleWidth = ((width - 4) / 10.0 * 10 / mShowDataNum);// 每个K线的宽度
		// Pixels per price unit. With a 402-pixel chart and prices from 10 to 14, rate is 100, so
		// a price of 12 lands at (14 - 12) * 100 + 26 = 226.
		double rate = (getUperChartHeight() - 2)
				/ (mMaxPrice - mMinPrice);// Y轴数据的缩放比例
		// The loop stops at whichever comes first, the slot count or the end of the data, so empty
		// slots stay blank when the window runs past the oldest bar.
		for (int i = 0; i < mShowDataNum && mDataStartIndext + i < mOHLCData.size(); i++) {
			KCharEntity entity = mOHLCData.get(mDataStartIndext + i);

			// Smaller screen y means a higher price, so the four prices become y values measured
			// down from mMaxPrice.
			float open = (float) ((mMaxPrice - Double.parseDouble(entity.getOpen())) * rate
					+ 22 + 4);
			float close = (float) ((mMaxPrice - Double.parseDouble(entity
					.getClose())) * rate + 22 + 4);
			float high = (float) ((mMaxPrice - Double.parseDouble(entity
					.getHigh())) * rate + 22 + 4);
			float low = (float) ((mMaxPrice - Double.parseDouble(entity
					.getLow())) * rate + 22 + 4);

			// Slot i runs from width - 2 - mCandleWidth * (i + 1) to width - 3 - mCandleWidth * i,
			// so bar mDataStartIndext takes the rightmost slot.
			float left = (float) (width - 2 - mCandleWidth
					* (i + 1));
			float right = (float) (width - 2 - 1 - mCandleWidth
					* i);

			// The wick x is the centre of slot i.
			float startX = (float) (width - 2 - 1 - mCandleWidth
					* i - (mCandleWidth - 1) / 2);
			// open above close on screen means the open price was lower, so a rising bar is drawn
			// in the green paints and a falling bar in the red paints. An unchanged bar becomes a
			// one-pixel red dash plus its wick.
			if (open < close) {
				canvas.drawRect(left, close, right, open, greenPaint);
				canvas.drawLine(startX, high, startX, low, greenLinePaint);
				canvas.drawLine(startX, open, startX, close, greenPaint);
			} else if (open == close) {
				// A flat bar has zero height, so a one-pixel line across the slot stands in for
				// its body.
				canvas.drawLine(left, open, right, open, redLinePaint);
				canvas.drawLine(startX, high, startX, low, redLinePaint);
			} else {
				canvas.drawRect(left, open, right, close, redPaint);
				canvas.drawLine(startX, high, startX, low, redLinePaint);
				canvas.drawLine(startX, close, startX, open, redPaint);
			}
		}

		// 绘制MA类型
		String linetype = getType();
		// 绘制MA指标
		if (linetype.equals("MA")) {

			// 绘制MA指标的标题

			float MATitleWidth = (width / 10f * 10 / MALineData.size());
			// The title strip divides the full width evenly between the MA lines, giving each
			// "title=value" label its own column at y = 22.
			float startX;
			float startY;
			MALineEntity lineEntity;
			Paint paint;

			// The same tap-to-slot formula as the popup. Before any tap mStartX is 0, so the index
			// lands at or past the window's left end and is clamped to maValueCount - 1.
			int MyselectIndext = (int) ((width - 2f - mStartX)
					/ mCandleWidth + mDataStartIndext);
			if (MyselectIndext >= maValueCount) {
				MyselectIndext = maValueCount - 1;
			}

			for (int j = 0; j < MALineData.size(); j++) {
				lineEntity = MALineData.get(j);
				startX = 0;
				startY = 0;
				paint = new Paint();
				paint.setColor(lineEntity.getLineColor());
				paint.setTextSize(22);

				// When the index is past this line's last value, only "title=" is drawn. Shorter,
				// longer-period lines run out sooner.
				if (MyselectIndext < lineEntity.getLineData().size()) {
					if ("-32512".equals(code_type + "")) {
						canvas.drawText(
								lineEntity.getTitle()
										+ "="
										+ DoubleUtil
												.getDoubleToStringFour(lineEntity
														.getLineData().get(
																MyselectIndext)),
								2 + (j * MATitleWidth), 22, paint);
					} else {

						canvas.drawText(
								lineEntity.getTitle()
										+ "="
										+ new DecimalFormat("#.##")
												.format(lineEntity.getLineData()
														.get(MyselectIndext)),
								2 + (j * MATitleWidth), 22, paint);

					}
				} else {
					canvas.drawText(
							lineEntity.getTitle() + "=" + "",
							2 + (j * MATitleWidth), 22,
							paint);
				}
				// Builds a polyline through the slot centres. Each pass draws a segment back to
				// the previous point, then stores the current point for the next pass.
				for (int i = 0; i < mShowDataNum
						&& mDataStartIndext + i < lineEntity.getLineData()
								.size(); i++) {
					// The first visible point has no earlier point, so drawing starts on the
					// second pass.
					if (i != 0) {
						canvas.drawLine(
								startX,
								startY + 22 + 4,
								(float) (width - 2 - mCandleWidth
										* i - mCandleWidth * 0.5),
								(float) ((mMaxPrice - lineEntity.getLineData()
										.get((mDataStartIndext + i))) * rate
										+ 22 + 4),
								paint);
					}

					startX = (float) (width - 2
							- mCandleWidth * i - mCandleWidth * 0.5);
					// startY is stored without the 26-pixel offset, and the drawLine above adds it
					// back when the segment is drawn.
					startY = (float) ((mMaxPrice - lineEntity.getLineData().get(
							(mDataStartIndext + i))) * rate);
				}
			}

		} else if (linetype.equals("BOLL")) {
			// 绘制BOLL指标
			// 绘制BOLL指标的标题

			float MATitleWidth = (width / 10f * 10 / bollLineData.size());
			// The BOLL overlay follows the same title-column and polyline scheme as MA, using each
			// entity's getBollLineData list.
			float startX;
			float startY;
			BOLLEntity lineEntity;
			Paint paint;

			for (int j = 0; j < bollLineData.size(); j++) {
				lineEntity = bollLineData.get(j);
				// An empty band list returns from the whole method, which also skips the remaining
				// BOLL lines. An empty UP or DOWN list is the usual case when the data is too
				// short for GetMdData.
				if (lineEntity.getBollLineData() == null || lineEntity.getBollLineData().size() <= 0) {
					return;

				}

				startX = 0;
				startY = 0;
				paint = new Paint();
				paint.setColor(lineEntity.getLineColor());
				paint.setTextSize(22);

				// Same tap-to-index mapping as the MA branch, clamped to maValueCount - 1.
				int MyselectIndext = (int) ((getWidth() - 2f - mStartX)
						/ mCandleWidth + mDataStartIndext);
				if (MyselectIndext >= maValueCount) {
					MyselectIndext = maValueCount - 1;
				}

				// Titles go in list order, so DOWN, MID and UP take the first, second and third
				// columns.
				if (MyselectIndext < lineEntity.getBollLineData().size()) {
					if ("-32512".equals(code_type + "")) {
						canvas.drawText(lineEntity.getTitle()
								+ "="
								+ DoubleUtil.getDoubleToStringFour(lineEntity
										.getBollLineData().get(MyselectIndext)),
								2 + (j * MATitleWidth), 22, paint);
					} else {

						canvas.drawText(
								lineEntity.getTitle()
										+ "="
										+ new DecimalFormat("#.##")
												.format(lineEntity
														.getBollLineData().get(
																MyselectIndext)),
								2 + (j * MATitleWidth), 22, paint);
					}
				} else {
					canvas.drawText(lineEntity.getTitle() + "=" + "",
							2 + (j * MATitleWidth), 22, paint);

				}
				for (int i = 0; i < mShowDataNum
						&& mDataStartIndext + i < lineEntity.getBollLineData()
								.size(); i++) {
					if (i != 0) {
						canvas.drawLine(
								startX,
								startY + 22 + 4,
								(float) (width - 2 - mCandleWidth
										* i - mCandleWidth * 0.5),
								(float) ((mMaxPrice - lineEntity
										.getBollLineData().get(
												(mDataStartIndext + i)))
										* rate + 22 + 4),
								paint);
					}

					startX = (float) (width - 2
							- mCandleWidth * i - mCandleWidth * 0.5);
					startY = (float) ((mMaxPrice - lineEntity.getBollLineData()
							.get((mDataStartIndext + i))) * rate);
				}
			}
		}

	}

	/** 画指标图 */
	private void drawLowerRegion(Canvas canvas) {
		// The panel starts one pixel below the superclass's LOWER_CHART_TOP and stops 4 pixels
		// above the view bottom. Every indicator scales its own value range into this height.
		float lowertop = LOWER_CHART_TOP + 1;
		float lowerHight = getHeight() - lowertop - 4;

		float viewWidth = getWidth();
		Paint whitePaint, yellowPaint, magentaPaint;
		// Readout text size is chosen by exact screen density: 9sp at 3.0, 11sp at 2.0 and 8sp at
		// 4.0. Other densities fall back to 8sp or 9sp depending on the paint.
		DisplayMetrics metric = getResources().getDisplayMetrics();
		float density = metric.density; // 屏幕密度
		whitePaint = new Paint();
		whitePaint.setColor(Color.parseColor("#12efc4"));
		if (density == (float) 3) {
			whitePaint.setTextSize(DensityUtil.sp2px(getContext(), 9));

		} else if (density == (float) 2) {
			whitePaint.setTextSize(DensityUtil.sp2px(getContext(), 11));

		} else if (density == (float) 4) {
			whitePaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
		} else {
			whitePaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
		}

		yellowPaint = new Paint();
		yellowPaint.setColor(Color.parseColor("#fe4d93"));
		if (density == (float) 3) {
			yellowPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
		} else if (density == (float) 2) {
			yellowPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
		} else if (density == (float) 4) {
			yellowPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));
		} else {
			yellowPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
		}
		magentaPaint = new Paint();
		magentaPaint.setColor(Color.parseColor("#ea6107"));
		if (density == (float) 3) {
			magentaPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));

		} else if (density == (float) 2) {
			magentaPaint.setTextSize(DensityUtil.sp2px(getContext(), 11));
		} else if (density == (float) 4) {
			magentaPaint.setTextSize(DensityUtil.sp2px(getContext(), 8));

		} else {

			magentaPaint.setTextSize(DensityUtil.sp2px(getContext(), 9));
		}

		Paint textPaint = new Paint();
		textPaint.setColor(DEFAULT_AXIS_Y_TITLE_COLOR);
		textPaint.setTextSize(22);
		// The tab title is trimmed and compared without case to pick one indicator branch. A title
		// that matches none leaves the panel empty.
		if (mTabTitle.trim().equalsIgnoreCase("MACD")) {
			List<Double> MACD = mMACDData.getMACD();
			List<Double> DEA = mMACDData.getDEA();
			List<Double> DIF = mMACDData.getDIF();
			Log.i("Test", "=-=-=-=-=-macd重绘方法");
			// The range is seeded from the DEA value at mDataStartIndext, then widened over MACD,
			// DEA and DIF for every visible index that exists.
			double maxValue = DEA.get(mDataStartIndext);
			double minValue = maxValue;
			int i = 0;
			for (i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
					&& i < MACD.size(); i++) {
				minValue = minValue < MACD.get(i) ? minValue : MACD.get(i);
				minValue = minValue < DEA.get(i) ? minValue : DEA.get(i);
				minValue = minValue < DIF.get(i) ? minValue : DIF.get(i);
				maxValue = maxValue > MACD.get(i) ? maxValue : MACD.get(i);
				maxValue = maxValue > DEA.get(i) ? maxValue : DEA.get(i);
				maxValue = maxValue > DIF.get(i) ? maxValue : DIF.get(i);
			}
			// Pixels per indicator unit. Values from -2 to 2 in a 200-pixel panel give rate 50.
			double rate = (lowerHight)
					/ (maxValue - minValue);
			Paint p = new Paint();
			// y of the zero level. In the example above, 2 * 50 puts it 100 pixels below lowertop.
			// When every value is negative the level would sit above the panel, so it is pinned to
			// the top.
			float startY = (float) (maxValue * rate) + lowertop;
			if (startY < lowertop) {
				startY = lowertop;
			}
			float deaY = 0, difY = 0;
			for (i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
					&& i < MACD.size(); i++) {
				// Positive histogram bars are red and rise from the zero level. Negative bars are
				// green and hang below it. Either kind is drawn as a plain line when its height is
				// under 0.55 pixels, so near-zero values stay visible.
				if (MACD.get(i) >= 0) {
					p.setColor(Color.RED);
					float top = (float) ((maxValue - MACD.get(i)) * rate)
							+ lowertop;
					if (startY - top < 0.55f) {
						canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
								* (i + 1 - mDataStartIndext), startY,
								viewWidth - 2 - (float) mCandleWidth
										* (i - mDataStartIndext), startY, p);
					} else {
						canvas.drawRect(viewWidth - 1 - (float) mCandleWidth
								* (i + 1 - mDataStartIndext), top, viewWidth - 2
								- (float) mCandleWidth * (i - mDataStartIndext),
								startY, p);
					}
				} else {
					p.setColor(Color.GREEN);
					float bottom = (float) ((maxValue - MACD.get(i)) * rate)
							+ lowertop;
					if (bottom - startY < 0.55f) {
						canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
								* (i + 1 - mDataStartIndext), startY,
								viewWidth - 2 - (float) mCandleWidth
										* (i - mDataStartIndext), startY, p);
					} else {
						canvas.drawRect(viewWidth - 1 - (float) mCandleWidth
								* (i + 1 - mDataStartIndext), startY, viewWidth - 2
								- (float) mCandleWidth * (i - mDataStartIndext), bottom,
								p);
					}
				}
				// DEA and DIF segments join the centre of slot i to the centre of the slot to its
				// right, using the y stored on the previous pass. The first visible index has no
				// predecessor and draws none.
				if (i != mDataStartIndext) {
					// 画DEA线
					canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
							* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
							(float) ((maxValue - DEA.get(i)) * rate)
									+ lowertop, viewWidth - 2 - (float) mCandleWidth
									* (i - mDataStartIndext) + (float) mCandleWidth
									/ 2f, deaY, whitePaint);
					// 画DIF线
					canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
							* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
							(float) ((maxValue - DIF.get(i)) * rate)
									+ lowertop, viewWidth - 2 - (float) mCandleWidth
									* (i - mDataStartIndext) + (float) mCandleWidth
									/ 2f, difY, yellowPaint);
				}
				// 记录DEA线终点坐标

				deaY = (float) ((maxValue - DEA.get(i)) * rate) + lowertop;
				// 记录DIF线终点坐标

				difY = (float) ((maxValue - DIF.get(i)) * rate) + lowertop;
				Paint paint = new Paint();
				paint.setColor(Color.parseColor("#215199"));
				if (density == (float) 3) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 9));

				} else if (density == (float) 2) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 11));

				} else if (density == (float) 4) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
				} else {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
				}
				// Readout index from the tap x, clamped like the overlay titles. The label and the
				// three values are redrawn on every pass of this loop, each time in the same
				// place.
				int MyselectIndext = (int) ((getWidth() - 2f - mStartX)
						/ mCandleWidth + mDataStartIndext);
				if (MyselectIndext >= maValueCount) {
					MyselectIndext = maValueCount - 1;
				}
				// The parameter label is fixed text and does not follow values passed to
				// drawKline_macd.
				canvas.drawText("(12,9,26)", 40 * 2, 22 + lowertop - 2, paint);
				// Past the end of the lists, the labels are drawn with no value. The four-decimal
				// formatter is used only for code type -32512.
				if (MyselectIndext < DEA.size()) {
					

					if ("-32512".equals(code_type + "")) {
						canvas.drawText(
								"DEA:"
										+ ""
										+ BasicUtils.getpriceFormatfour(DEA
												.get(MyselectIndext)),
								200, 22 + lowertop - 2, whitePaint);
						canvas.drawText(
								"DIF:"
										+ ""
										+ BasicUtils.getpriceFormatfour(DIF
												.get(MyselectIndext)),
								350, 22 + lowertop - 2, yellowPaint);
						canvas.drawText(
								"MACD:"
										+ ""
										+ BasicUtils.getpriceFormatfour(MACD
												.get(MyselectIndext)),
								500, 22 + lowertop - 2, magentaPaint);
					} else {

						canvas.drawText(
								"DEA:"
										+ ""
										+ BasicUtils.getpriceFormat(DEA
												.get(MyselectIndext)),
								200, 22 + lowertop - 2, whitePaint);
						canvas.drawText(
								"DIF:"
										+ ""
										+ BasicUtils.getpriceFormat(DIF
												.get(MyselectIndext)),
								350, 22 + lowertop - 2, yellowPaint);
						canvas.drawText(
								"MACD:"
										+ ""
										+ BasicUtils.getpriceFormat(MACD
												.get(MyselectIndext)),
										500, 22 + lowertop - 2, magentaPaint);

					}
				} else {

					canvas.drawText("DEA:" + "", 200, 22 + lowertop - 2,
							whitePaint);
					canvas.drawText("DIF:" + "", 350, 22 + lowertop - 2,
							yellowPaint);
					canvas.drawText("MACD:" + "", 500, 22 + lowertop - 2,
							magentaPaint);

				}
			}
			if ("32512".equals(code_type)) {
				canvas.drawText(new DecimalFormat("#.####").format(maxValue),
						2, 22
								+ lowertop - 2, textPaint);
				canvas.drawText(new DecimalFormat("#.####").format((maxValue + minValue) / 2),
						2, lowerHight / 2 + lowertop + 22,
						textPaint);
				canvas.drawText(new DecimalFormat("#.####").format(minValue),
						2, lowertop + lowerHight, textPaint);
			} else {
				// Axis labels show the panel's maximum at the top, the midpoint and the minimum at
				// the bottom, all in "#.##".
				canvas.drawText(new DecimalFormat("#.##").format(maxValue),
						2, 22
								+ lowertop - 2, textPaint);
				canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2),
						2, lowerHight / 2 + lowertop + 22,
						textPaint);
				canvas.drawText(new DecimalFormat("#.##").format(minValue),
						2, lowertop + lowerHight, textPaint);
			}

		} else if (mTabTitle.trim().equalsIgnoreCase("KDJ")) {
			// KDJ reuses the MACD scheme without a histogram: the range is seeded from K at
			// mDataStartIndext, then the K, D and J polylines are drawn with the tap readout.
			List<Double> Ks = mKDJData.getK();
			List<Double> Ds = mKDJData.getD();
			List<Double> Js = mKDJData.getJ();
			double maxValue = Ks.get(mDataStartIndext);
			double minValue = maxValue;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
					&& i < Ks.size(); i++) {
				minValue = minValue < Ks.get(i) ? minValue : Ks.get(i);
				minValue = minValue < Ds.get(i) ? minValue : Ds.get(i);
				minValue = minValue < Js.get(i) ? minValue : Js.get(i);
				maxValue = maxValue > Ks.get(i) ? maxValue : Ks.get(i);
				maxValue = maxValue > Ds.get(i) ? maxValue : Ds.get(i);
				maxValue = maxValue > Js.get(i) ? maxValue : Js.get(i);
			}
			// As with MACD, the rate is the panel height divided by the value range.
			double rate = (lowerHight)
					/ (maxValue - minValue);
			float kY = 0, dY = 0, jY = 0;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
					&& i < Ks.size(); i++) {
				if (i != mDataStartIndext) {
					// 画K线
					canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
							* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
							(float) ((maxValue - Ks.get(i)) * rate)
									+ lowertop, viewWidth - 2 - (float) mCandleWidth
									* (i - mDataStartIndext) + (float) mCandleWidth
									/ 2f, kY, whitePaint);
					// 画D线
					canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
							* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
							(float) ((maxValue - Ds.get(i)) * rate)
									+ lowertop, viewWidth - 2 - (float) mCandleWidth
									* (i - mDataStartIndext) + (float) mCandleWidth
									/ 2f, dY, yellowPaint);
					// 画J线
					canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
							* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
							(float) ((maxValue - Js.get(i)) * rate)
									+ lowertop, viewWidth - 2 - (float) mCandleWidth
									* (i - mDataStartIndext) + (float) mCandleWidth
									/ 2f, jY, magentaPaint);
				}
				// 记录K线终点坐标
				kY = (float) ((maxValue - Ks.get(i)) * rate) + lowertop;
				// 记录D线终点坐标
				dY = (float) ((maxValue - Ds.get(i)) * rate) + lowertop;
				// 记录J线终点坐标
				jY = (float) ((maxValue - Js.get(i)) * rate) + lowertop;

				Paint paint = new Paint();
				paint.setColor(Color.parseColor("#215199"));
				if (density == (float) 3) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 9));

				} else if (density == (float) 2) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 11));

				} else if (density == (float) 4) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
				} else {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
				}
				int MyselectIndext = (int) ((getWidth() - 2f - mStartX)
						/ mCandleWidth + mDataStartIndext);
				if (MyselectIndext >= maValueCount) {
					MyselectIndext = maValueCount - 1;
				}
				// The parameter label is fixed text. getKlineValues_kdj does not change it.
				canvas.drawText("(9,3,3)", 40 * 2, 22 + lowertop - 2, paint);
				if (MyselectIndext < Ks.size()) {
					if ("-32512".equals(code_type + "")) {
						canvas.drawText(
								"K:"
										+ ""
										+ BasicUtils.getpriceFormatfour(Ks
												.get(MyselectIndext)),
								200, 22 + lowertop - 2, whitePaint);
						canvas.drawText(
								"D:"
										+ ""
										+ BasicUtils.getpriceFormatfour(Ds
												.get(MyselectIndext)),
								350, 22 + lowertop - 2, yellowPaint);
						canvas.drawText(
								"J:"
										+ ""
										+ BasicUtils.getpriceFormatfour(Js
												.get(MyselectIndext)),
								500, 22 + lowertop - 2, magentaPaint);
					} else {

						canvas.drawText(
								"K:" + ""
										+ BasicUtils.getpriceFormat(Ks
												.get(MyselectIndext)), 200,
								22 + lowertop - 2, whitePaint);
						canvas.drawText(
								"D:" + ""
										+ BasicUtils.getpriceFormat(Ds
												.get(MyselectIndext)), 350,
								22 + lowertop - 2, yellowPaint);
						canvas.drawText(
								"J:" + ""
										+ BasicUtils.getpriceFormat(Js
												.get(MyselectIndext)), 500,
								22 + lowertop - 2, magentaPaint);
					}
				} else {

					canvas.drawText("K:" + "", 200, 22 + lowertop - 2,
							whitePaint);
					canvas.drawText("D:" + "", 350, 22 + lowertop - 2,
							yellowPaint);
					canvas.drawText("J:" + "", 500, 22 + lowertop - 2,
							magentaPaint);

				}
			}
			if ("32512".equals(code_type + "")) {
				canvas.drawText(new DecimalFormat("#.####").format(maxValue),
						2, 22
								+ lowertop - 2, textPaint);
				canvas.drawText(new DecimalFormat("#.####").format((maxValue + minValue) / 2),
						2, lowerHight / 2 + lowertop + 22,
						textPaint);
				canvas.drawText(new DecimalFormat("#.####").format(minValue),
						2, lowertop + lowerHight, textPaint);
			} else {
				canvas.drawText(new DecimalFormat("#.##").format(maxValue),
						2, 22
								+ lowertop - 2, textPaint);
				canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2),
						2, lowerHight / 2 + lowertop + 22,
						textPaint);
				canvas.drawText(new DecimalFormat("#.##").format(minValue),
						2, lowertop + lowerHight, textPaint);
			}

		} else if (mTabTitle.trim().equalsIgnoreCase("RSI")) {
			// Empty RSI data returns before anything is drawn in the panel, including the axis
			// labels.
			List<Float> Rsi6 = mRSIData.getRsi6();
			List<Float> Rsi12 = mRSIData.getRsi12();
			if (Rsi6 == null || Rsi6.size() <= 0) {
				return;
			}

			double maxValue = Rsi6.get(mDataStartIndext);
			double minValue = maxValue;
			if (Rsi6 != null && Rsi6.size() > 0) {

				// Unlike MACD and KDJ, the min/max scan starts at index 0, so values for newer
				// bars scrolled off to the right still widen the range.
				for (int i = 0; i < mDataStartIndext + mShowDataNum
						&& i < Rsi6.size(); i++) {
					minValue = minValue < Rsi6.get(i) ? minValue : Rsi6.get(i);
					maxValue = maxValue > Rsi6.get(i) ? maxValue : Rsi6.get(i);
				}
			}
			if (Rsi12 != null && Rsi12.size() > 0) {
				for (int i = 0; i < mDataStartIndext + mShowDataNum
						&& i < Rsi12.size(); i++) {
					minValue = minValue < Rsi12.get(i) ? minValue : Rsi12
							.get(i);
					maxValue = maxValue > Rsi12.get(i) ? maxValue : Rsi12
							.get(i);
				}
			}
			// Both RSI lists share one scale, so their lines can be compared directly.
			double rate = (lowerHight)
					/ (maxValue - minValue);
			float rsi6Y = 0;
			float rsi12Y = 0;

			if (Rsi6 != null && Rsi6.size() > 0) {
				// The RSI6 line goes in whitePaint with its readout at x = 200. The RSI12 loop
				// below uses yellowPaint and x = 400.
				for (int i = mDataStartIndext; i < mDataStartIndext
						+ mShowDataNum && i < Rsi6.size(); i++) {
					if (i != mDataStartIndext) {
						canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
								* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
								(float) ((maxValue - Rsi6.get(i)) * rate)
										+ lowertop, viewWidth - 2 - (float) mCandleWidth
										* (i - mDataStartIndext) + (float) mCandleWidth
										/ 2f, rsi6Y, whitePaint);
					}
					// 记录RSI6线终度坐标
					rsi6Y = (float) ((maxValue - Rsi6.get(i)) * rate)
							+ lowertop;
					int MyselectIndext = (int) ((getWidth()
							- 2f - mStartX) / mCandleWidth + mDataStartIndext);
					if (MyselectIndext >= maValueCount) {
						MyselectIndext = maValueCount - 1;
					}
					if (MyselectIndext < Rsi6.size()) {
						if ("-32512".equals(code_type + "")) {

							canvas.drawText(
									"RSI1:"
											+ ""
											+ BasicUtils
													.getpriceFormatfour(Rsi6
															.get(MyselectIndext)),
									200, 22 + lowertop - 2, whitePaint);
						} else {
							canvas.drawText(
									"RSI1:"
											+ ""
											+ BasicUtils.getpriceFormat(Rsi6
													.get(MyselectIndext)), 200,
									22 + lowertop - 2, whitePaint);
						}
					} else {
						canvas.drawText("RSI1:" + "", 200, 22 + lowertop - 2,
								whitePaint);

					}
				}
			}
			if (Rsi12 != null && Rsi12.size() > 0) {
				for (int i = mDataStartIndext; i < mDataStartIndext
						+ mShowDataNum && i < Rsi12.size(); i++) {
					if (i != mDataStartIndext) {
						// 画RSI12线

						canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
								* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
								(float) ((maxValue - Rsi12.get(i)) * rate)
										+ lowertop, viewWidth - 2 - (float) mCandleWidth
										* (i - mDataStartIndext) + (float) mCandleWidth
										/ 2f, rsi12Y, yellowPaint);
					}
					// 记录RSI12线终度坐标
					rsi12Y = (float) ((maxValue - Rsi12.get(i)) * rate)
							+ lowertop;

					// Unlike the RSI6 readout, this index is not clamped to maValueCount.
					int MyselectIndext = (int) ((getWidth()
							- 2f - mStartX) / mCandleWidth + mDataStartIndext);

					if (MyselectIndext < Rsi12.size()) {
						if ("-32512".equals(code_type + "")) {

							canvas.drawText(
									"RSI2:"
											+ ""
											+ BasicUtils
													.getpriceFormatfour(Rsi12
															.get(MyselectIndext)),
									400, 22 + lowertop - 2, yellowPaint);
						} else {
							canvas.drawText(
									"RSI2:"
											+ ""
											+ BasicUtils.getpriceFormat(Rsi12
													.get(MyselectIndext)), 400,
									22 + lowertop - 2, yellowPaint);
						}
					} else {
						canvas.drawText("RSI2:" + "", 400, 22 + lowertop - 2,
								yellowPaint);

					}
				}
			}
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#215199"));
			if (density == (float) 3) {
				paint.setTextSize(DensityUtil.sp2px(getContext(), 9));

			} else if (density == (float) 2) {
				// At density 2.0 this label uses 15sp, larger than the 11sp used by the other
				// panels' labels.
				paint.setTextSize(DensityUtil.sp2px(getContext(), 15));

			} else if (density == (float) 4) {
				paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
			} else {
				paint.setTextSize(DensityUtil.sp2px(getContext(), 9));

			}
			// Fixed parameter text, followed by axis labels built the same way as in the other
			// panels.
			canvas.drawText("(6,12)", 40 * 2, 22 + lowertop - 2, paint);

			if ("-32512".equals(code_type + "")) {
				canvas.drawText(DoubleUtil.getDoubleToStringFour(maxValue), 2,
						22 + lowertop - 2, textPaint);
				canvas.drawText(DoubleUtil.getDoubleToStringFour((maxValue + minValue) / 2),
						2, lowerHight / 2 + lowertop + 22,
						textPaint);
				canvas.drawText(DoubleUtil.getDoubleToStringFour(minValue), 2,
						lowertop + lowerHight, textPaint);
			} else {
				canvas.drawText(new DecimalFormat("#.##").format(maxValue),
						2, 22
								+ lowertop - 2, textPaint);
				canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2),
						2, lowerHight / 2 + lowertop + 22,
						textPaint);
				canvas.drawText(new DecimalFormat("#.##").format(minValue), 2,
						lowertop + lowerHight, textPaint);
			}

		} else if (mTabTitle.trim().equalsIgnoreCase("BIAS")) {

			// BIAS and CCI each hold a single float array. When that array is null or empty,
			// nothing is drawn in the panel.
			float[] Bias6 = mBIASData.getBias6();
			if (Bias6 != null && Bias6.length > 0) {

				double maxValue = Bias6[mDataStartIndext];
				double minValue = maxValue;
				// As in RSI, the range covers every value from index 0 through the last visible
				// index.
				for (int i = 0; i < mDataStartIndext + mShowDataNum
						&& i < Bias6.length; i++) {
					minValue = minValue < Bias6[i] ? minValue : Bias6[i];
					maxValue = maxValue > Bias6[i] ? maxValue : Bias6[i];
				}
				double rate = (lowerHight)
						/ (maxValue - minValue);
				float bias6Y = 0;
				for (int i = mDataStartIndext; i < mDataStartIndext
						+ mShowDataNum && i < Bias6.length; i++) {
					if (i != mDataStartIndext) {
						canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
								* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
								(float) ((maxValue - Bias6[i]) * rate)
										+ lowertop, viewWidth - 2 - (float) mCandleWidth
										* (i - mDataStartIndext) + (float) mCandleWidth
										/ 2f, bias6Y, whitePaint);
					}
					bias6Y = (float) ((maxValue - Bias6[i]) * rate) + lowertop;
					int MyselectIndext = (int) ((getWidth()
							- 2f - mStartX) / mCandleWidth + mDataStartIndext);
					if (MyselectIndext >= maValueCount) {
						MyselectIndext = maValueCount - 1;
					}
					if (MyselectIndext < Bias6.length) {
						if ("-32512".equals(code_type + "")) {
							canvas.drawText(
									"BIAS:"
											+ ""
											+ BasicUtils
													.getpriceFormatfour(Bias6[MyselectIndext]),
									200, 22 + lowertop - 2, whitePaint);
						} else {

							canvas.drawText(
									"BIAS:"
											+ ""
											+ BasicUtils
													.getpriceFormat(Bias6[MyselectIndext]),
									200, 22 + lowertop - 2, whitePaint);
						}
					} else {
						canvas.drawText("BIAS:" + "", 200, 22 + lowertop - 2,
								whitePaint);

					}
				}

				Paint paint = new Paint();
				paint.setColor(Color.parseColor("#215199"));
				if (density == (float) 3) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 9));

				} else if (density == (float) 2) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 11));

				} else if (density == (float) 4) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
				} else {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
				}
				canvas.drawText
				("(6)", 40 * 2,22 + lowertop - 2, paint);

				if ("-32512".equals(code_type + "")) {
					canvas.drawText(DoubleUtil.getDoubleToStringFour(maxValue),
							2, 22
									+ lowertop - 2, textPaint);
					canvas.drawText(DoubleUtil.getDoubleToStringFour((maxValue + minValue) / 2),
							2, lowerHight / 2 + lowertop + 22,
							textPaint);
					canvas.drawText(DoubleUtil.getDoubleToStringFour(minValue),
							2, lowertop + lowerHight, textPaint);
				} else {
					canvas.drawText(new DecimalFormat("#.##").format(maxValue),
							2, 22
									+ lowertop - 2, textPaint);
					canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2),
							2, lowerHight / 2 + lowertop + 22,
							textPaint);
					canvas.drawText(new DecimalFormat("#.##").format(minValue),
							2, lowertop + lowerHight, textPaint);
				}
			}
		} else if (mTabTitle.trim().equalsIgnoreCase("CCI")) {
			// CCI follows the BIAS layout, but its line is drawn in yellowPaint while its readout
			// uses whitePaint.
			float[] CCI6 = mCCIData.getCCI6();

			if (CCI6 != null && CCI6.length > 0) {
				double maxValue = CCI6[mDataStartIndext];
				double minValue = maxValue;
				for (int i = 0; i < mDataStartIndext + mShowDataNum
						&& i < CCI6.length; i++) {
					minValue = minValue < CCI6[i] ? minValue : CCI6[i];
					maxValue = maxValue > CCI6[i] ? maxValue : CCI6[i];
				}
				double rate = (lowerHight)
						/ (maxValue - minValue);
				float cci6Y = 0;

				for (int i = mDataStartIndext; i < mDataStartIndext
						+ mShowDataNum && i < CCI6.length; i++) {
					if (i != mDataStartIndext) {
						canvas.drawLine(viewWidth - 1 - (float) mCandleWidth
								* (i + 1 - mDataStartIndext) + (float) mCandleWidth / 2f,
								(float) ((maxValue - CCI6[i]) * rate)
										+ lowertop, viewWidth - 2 - (float) mCandleWidth
										* (i - mDataStartIndext) + (float) mCandleWidth
										/ 2f, cci6Y, yellowPaint);
					}
					cci6Y = (float) ((maxValue - CCI6[i]) * rate) + lowertop;
					int MyselectIndext = (int) ((getWidth()
							- 2f - mStartX) / mCandleWidth + mDataStartIndext);
					if (MyselectIndext >= maValueCount) {
						MyselectIndext = maValueCount - 1;
					}
					if (MyselectIndext < CCI6.length) {
						if ("-32512".equals(code_type + "")) {
							canvas.drawText(
									"CCI:"
											+ ""
											+ BasicUtils.getpriceFormatfour(CCI6[MyselectIndext]),
									200, 22 + lowertop - 2, whitePaint);
						} else {

							canvas.drawText(
									"CCI:"
											+ ""
											+ BasicUtils
													.getpriceFormat(CCI6[MyselectIndext]),
									200, 22 + lowertop - 2, whitePaint);
						}
					} else {
						canvas.drawText("CCI:" + "", 200, 22 + lowertop - 2,
								whitePaint);

					}
				}
				Paint paint = new Paint();
				paint.setColor(Color.parseColor("#215199"));
				if (density == (float) 3) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 9));

				} else if (density == (float) 2) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 11));

				} else if (density == (float) 4) {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 8));
				} else {
					paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
				}
				canvas.drawText
				("(6)", 40 * 2, 22 + lowertop - 2, paint);
				

				if ("-32512".equals(code_type + "")) {
					canvas.drawText(DoubleUtil.getDoubleToStringFour(maxValue),
							2, 22
									+ lowertop - 2, textPaint);
					canvas.drawText(DoubleUtil.getDoubleToStringFour((maxValue + minValue) / 2),
							2, lowerHight / 2 + lowertop + 22,
							textPaint);
					canvas.drawText(DoubleUtil.getDoubleToStringFour(minValue),
							2, lowertop + lowerHight, textPaint);
				} else {
					canvas.drawText(new DecimalFormat("#.##").format(maxValue),
							2, 22
									+ lowertop - 2, textPaint);
					canvas.drawText(new DecimalFormat("#.##").format((maxValue + minValue) / 2),
							2, lowerHight / 2 + lowertop + 22,
							textPaint);
					canvas.drawText(new DecimalFormat("#.##").format(minValue),
							2, lowertop + lowerHight, textPaint);
				}
			}
		}
	}

	/** 触屏事件的处理 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A two-finger pinch sets mShowDataNum from the ratio of finger spacing at release to
		// spacing at the start. After the pinch check, the single-pointer switch below still runs
		// for the same event.
		int num1, num2, xlen, ylen;
		int nCnt = event.getPointerCount();// 多点触摸的个数

		// 两点放大缩小
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
				&& 2 == nCnt) {

			for (int i = 0; i < nCnt; ++i) {
				float x = event.getX(i);
				float y = event.getY(i);
				Point pt = new Point((int) x, (int) y);
			}

			// 手指靠在一起时的长度计算
			num1 = (int) (event.getX(0));// 获得两点Xy坐标
			num2 = (int) (event.getX(1));

			xlen = Math.abs(num1 - num2);// 获得两点x坐标的距离

			num1 = (int) (event.getY(0));// 获得两点y坐标

			num2 = (int) (event.getY(1));

			ylen = Math.abs(num1 - num2);

			// Straight-line finger distance when the second finger lands. It is kept in the field
			// so the matching ACTION_POINTER_UP can compare against it.
			nLenStart = Math.sqrt((double) xlen * xlen + (double) ylen * ylen);// 两点之间的距离
															// 勾股定律
		} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
				&& 2 == nCnt) {

			for (int i = 0; i < nCnt; ++i) {
				float x = event.getX(i);
				float y = event.getY(i);
				Point pt = new Point((int) x, (int) y);
			}

			num1 = (int) (event.getX(0));// 获得两点Xy坐标
			num2 = (int) (event.getX(1));
			xlen = Math.abs(num1 - num2);// 获得两点x坐标的距离
			num1 = (int) (event.getY(0));// 获得两点y坐标
			num2 = (int) (event.getY(1));
			ylen = Math.abs(num1 - num2);
			// 两指分开时的长度计算
			double nLenEnd = Math.sqrt((double) xlen * xlen + (double) ylen * ylen);// 两点之间的距离
																	// 勾股定律
			double proportion = nLenEnd / nLenStart;
			// proportion above 1 means the fingers spread apart and below 1 means they moved
			// together.
			Log.i("Test", "比例测试====="+proportion);
			// 两点分开缩小，根据比例大小和缩小的值确定缩少的支数，放大减少的支数同理
			if (nLenEnd > nLenStart) {
				// When the fingers spread, a wider ratio picks fewer slots, and so larger candles,
				// in steps from 29 down to 6. For example, 200 to 500 pixels gives 2.5, which
				// selects 11. setCurrentData then clamps the count against the data size and the
				// 45-slot floor.
				if (proportion >= 0.4 && proportion < 0.7f) {
					mShowDataNum = 35;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======35");
				} else if (proportion >= 0.2f && proportion < 0.4f) {
					mShowDataNum = 40;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======40");
				} else if (proportion >= 0 && proportion < 0.2f) {
					mShowDataNum = 45;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======45");
				} else if (proportion >= 0.7f && proportion < 0.9f) {
					mShowDataNum = 32;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======32");
				} else if (proportion >= 0.9f && proportion < 1.1f) {
					mShowDataNum = 29;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======29");
				} else if (proportion >= 1.1f && proportion < 1.3f) {
					mShowDataNum = 27;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======27");
				} else if (proportion >= 1.3f && proportion < 1.4f) {
					mShowDataNum = 25;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======25");
				} else if (proportion >= 1.4f && proportion < 1.5) {
					mShowDataNum = 23;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======23");
				} else if (proportion >= 1.5 && proportion < 1.7f) {
					mShowDataNum = 21;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======21");
				} else if (proportion >= 1.7f && proportion < 1.9f) {
					mShowDataNum = 19;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======19");
				} else if (proportion >= 1.9f && proportion < 2.1f) {
					mShowDataNum = 17;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======17");
				} else if (proportion >= 2.1f && proportion < 2.3f) {
					mShowDataNum = 15;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======15");
				} else if (proportion >= 2.3f && proportion < 2.5) {
					mShowDataNum = 13;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======13");
				} else if (proportion >= 2.5 && proportion < 3) {
					mShowDataNum = 11;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======11");
				} else if (proportion >= 3 && proportion < 3.5) {
					mShowDataNum = 9;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======9");
				} else if (proportion >= 3.5 && proportion < 4) {
					mShowDataNum = 8;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======8");
				} else if (proportion >= 4 && proportion < 5) {
					mShowDataNum = 7;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======7");
				} else {
					mShowDataNum = 6;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "滑动测试=======6");
				}

			} else {
				// When the fingers move together, the ratio picks more slots: 0.9 to 1 gives 40,
				// and ratios under 0.1 give 80. For example, 400 to 200 pixels gives 0.5, which
				// selects 54. A ratio of exactly 1 falls through to 50.
				if (proportion >= 0 && proportion < 0.1f) {
					mShowDataNum = 80;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====70");
				} else if (proportion >= 0.1 && proportion < 0.2f) {
					mShowDataNum = 75;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====68");
				} else if (proportion >= 0.2 && proportion < 0.3f) {
					mShowDataNum = 70;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====66");
				} else if (proportion >= 0.3 && proportion < 0.4f) {
					mShowDataNum = 65;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====64");
				} else if (proportion >= 0.4 && proportion < 0.45f) {
					mShowDataNum = 60;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====62");
				} else if (proportion >= 0.45 && proportion < 0.5) {
					mShowDataNum = 57;
					setCurrentData();
					postInvalidate();
				} else if (proportion >= 0.5 && proportion < 0.55f) {
					mShowDataNum = 54;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====60");
				} else if (proportion >= 0.55 && proportion < 0.6f) {
					mShowDataNum = 51;
					setCurrentData();
					postInvalidate();
				} else if (proportion >= 0.6 && proportion < 0.65f) {
					mShowDataNum = 48;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====58");
				} else if (proportion >= 0.65 && proportion < 0.7f) {
					mShowDataNum = 45;
					setCurrentData();
					postInvalidate();
				} else if (proportion >= 0.7 && proportion < 0.75) {
					mShowDataNum = 43;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====56");
				} else if (proportion >= 0.75 && proportion < 0.8f) {
					mShowDataNum = 42;
					setCurrentData();
					postInvalidate();
				} else if (proportion >= 0.8 && proportion < 0.9f) {
					mShowDataNum = 41;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====54");
				} else if (proportion >= 0.9 && proportion < 1) {
					mShowDataNum = 40;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====52");
				} else if (proportion >= 1 && proportion < 1.5) {
					mShowDataNum = 50;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====50");
				} else if (proportion >= 1.5 && proportion < 2) {
					mShowDataNum = 48;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====48");
				} else if (proportion >= 2 && proportion < 3) {
					mShowDataNum = 46;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====46");
				} else {
					mShowDataNum = 44;
					setCurrentData();
					postInvalidate();
					Log.i("Test", "缩小测试====44");

				}
			}

		}
		// ACTION_POINTER_UP joins ACTION_UP below, so lifting one finger of a pinch is also
		// checked as a possible tap.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			// Every gesture starts in DOWN with the raw press point saved. Moves compare against
			// this point until setTouchMode resets it.
			TOUCH_MODE = DOWN;
			mStartX = event.getRawX();
			mStartY = event.getRawY();
			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Still being in DOWN means the finger never moved past MIN_MOVE_DISTANCE, so the
			// release counts as a tap.
			if (TOUCH_MODE == DOWN) {// 单击事件
				TOUCH_MODE = NONE;
				// A tap opens the popup only when the superclass's handler returns false and the x
				// lies inside the 2-pixel margins.
				if (!super.onTouchEvent(event)
						&& (mStartX > 2 && mStartX < getWidth()
								- 2)) {
					showDetails = true;
				}
				postInvalidate();
			} else {// 拖动结束
				TOUCH_MODE = NONE;
			}

			break;
		case MotionEvent.ACTION_MOVE:

			// Any movement hides the popup. With no bars there is nothing to scroll or zoom.
			if (mOHLCData != null && mOHLCData.size() > 0) {
				// 触屏拖动
				showDetails = false;
				if (TOUCH_MODE == MOVE) {
					float disX = event.getRawX() - mStartX;
					// Steps under 5 pixels are ignored, and the start point is kept so slow drags
					// add up until they pass the threshold.
					if (Math.abs(disX) < MIN_MOVE_DISTANCE) {
						return true;
					}
					mStartX = event.getRawX();
					mStartY = event.getRawY();
					// Dragging left lowers the start index toward bar 0 at the right edge, floored
					// at 0. Dragging right raises it toward older bars, and setCurrentData caps it
					// at size - mShowDataNum.
					if (disX < 0) {
						mDataStartIndext--;
						if (mDataStartIndext < 0) {
							mDataStartIndext = 0;
						}
					} else if (disX > 0) {
						mDataStartIndext++;
					}
					setCurrentData();
					postInvalidate();

				} else if (TOUCH_MODE == ZOOM) {// 触屏放大缩小

					// 根据移动的Y轴放大缩小数量的改变
					float disY = event.getRawY() - mStartY;

					if (Math.abs(disY) < MIN_MOVE_DISTANCE) {
						return true;
					}
					mStartX = event.getRawX();
					mStartY = event.getRawY();
					// An upward drag calls zoomOut, which shows fewer bars. A downward drag calls
					// zoomIn, which shows more. Each step of at least 5 pixels changes the count
					// by one.
					if (disY < 0) {
						zoomOut();

					} else {
						zoomIn();
					}
					setCurrentData();
					postInvalidate();
				} else if (TOUCH_MODE == DOWN) {
					// The first move that passes the threshold decides whether the rest of the
					// gesture scrolls or zooms.
					setTouchMode(event);
				}
				// The window has reached the oldest loaded bar. With 20 bars, the window is forced
				// to 45 slots, so 20 - 45 never equals the start index and no request is made.
				if (mOHLCData.size() - mShowDataNum == mDataStartIndext) {
					// Each kPosition passes its own fixed argument set. The current bar count is
					// sent as the begin position so that the request continues after the bars
					// already held.
					if (kPosition == 1) {
						getMoreHistory((short) 0x10, (short) 0x12c, (short) 1,
								"b", mOHLCData.size());

					} else if (kPosition == 2) {
						getMoreHistory((short) 0x30, (short) 0x12c, (short) 1,
								"e", mOHLCData.size());
					} else if (kPosition == 3) {
						getMoreHistory((short) 0x30, (short) 0x384, (short) 3,
								"f", mOHLCData.size());
					} else if (kPosition == 4) {
						getMoreHistory((short) 0x30, (short) 0x708, (short) 6,
								"g", mOHLCData.size());
					} else if (kPosition == 5) {
						getMoreHistory((short) 0x30, (short) 0xe10, (short) 12,
								"h", mOHLCData.size());
					} else if (kPosition == 6) {
						getMoreHistory((short) 0xC0, (short) -0x7360,
								(short) 0x78, "i", mOHLCData.size());
					} else if (kPosition == 7) {
						getMoreHistory((short) 0xC0, (short) -0x2D10,
								(short) 0xB4, "j", mOHLCData.size());
					} else if (kPosition == 8) {
						getMoreHistory((short) 0xC0, (short) 0x1940,
								(short) 0xF0, "k", mOHLCData.size());
					} else if (kPosition == 9) {
						getMoreHistory((short) 0x10, (short) 0x834,
								(short) 0x7, "c", mOHLCData.size());
					} else if (kPosition == 10) {
						getMoreHistory((short) 0x10, (short) 0x2328,
								(short) 0x1E, "d", mOHLCData.size());
					}
				}

			}

			break;
		case MotionEvent.ACTION_CANCEL:
			TOUCH_MODE = NONE;
			break;

		}

		// Returning true keeps this view receiving the move and up events of every gesture it
		// sees.
		return true;
	}

	/**
	 * Builds a request packet through Tcp_Conn_Controller.TeachPackage and broadcasts it with the
	 * service action, type 1, the details-activity action and the packet bytes. Another component
	 * is expected to send it and later call setOHLCData with the longer list.
	 */
	public void getMoreHistory(short m_cPeriod, short m_nDay,
			short m_nPeriodNum, String m_index, int m_lBeginPosition) {
		byte[] bytes = null;
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);

		intent.putExtra("type", 1);
		// Without a stock code no packet is built and nothing is broadcast.
		if (code != null) {
			bytes = Tcp_Conn_Controller.TeachPackage(code_type, code,
					m_cPeriod, m_nDay, m_nPeriodNum, m_index, m_lBeginPosition);
			intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
			intent.putExtra("bytes_package", bytes);
			getContext().sendBroadcast(intent);
		}
	}

	/**
	 * Same broadcast as getMoreHistory, but the packet is built without a begin position.
	 */
	public void getHistory(short m_cPeriod, short m_nDay, short m_nPeriodNum,
			String m_index) {
		byte[] bytes = null;
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		if (code != null) {
			bytes = Tcp_Conn_Controller.TeachPackage(code_type, code,
					m_cPeriod, m_nDay, m_nPeriodNum, m_index);
			intent.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
			intent.putExtra("bytes_package", bytes);
			getContext().sendBroadcast(intent);
		}
	}

	/**
	 * Finger distance recorded at pinch start and read at pinch end to form the zoom ratio.
	 */
	double nLenStart = 0;

	/** 设置当前需要显示的数据 */
	private void setCurrentData() {
		// Settings confirmed before any bars have loaded only keep their values; setOHLCData runs
		// this again once bars arrive.
		if (mOHLCData.size() <= 0) {
			return;
		}
		// First the slot count is capped at the data size, then forced up to 45 whenever the data
		// has fewer bars. With 20 bars, mShowDataNum ends at 45.
		if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = mOHLCData.size();

		}
		if (MIN_CANDLE_NUM > mOHLCData.size()) {
			mShowDataNum = MIN_CANDLE_NUM;

		}

		// More slots than bars pins the window to bar 0. Otherwise the start is pulled back so the
		// window ends at the oldest bar. With 100 bars, 60 slots and a start of 50, the start
		// becomes 40.
		if (mShowDataNum > mOHLCData.size()) {
			mDataStartIndext = 0;
		} else if (mShowDataNum + mDataStartIndext > mOHLCData.size()) {
			mDataStartIndext = mOHLCData.size() - mShowDataNum;
		}
		// The price range is seeded from the first visible bar, so the scan below starts at
		// mDataStartIndext + 1.
		mMinPrice = Double
				.parseDouble(mOHLCData.get(mDataStartIndext).getLow());
		mMaxPrice = Double.parseDouble(mOHLCData.get(mDataStartIndext)
				.getHigh());

		// The loop takes the lowest low and the highest high over the visible bars, stopping at
		// the data end.
		for (int i = mDataStartIndext + 1; i < mOHLCData.size()
				&& i < mShowDataNum + mDataStartIndext; i++) {
			KCharEntity entity = mOHLCData.get(i);
			mMinPrice = mMinPrice < Double.parseDouble(entity.getLow()) ? mMinPrice
					: Double.parseDouble(entity.getLow());
			mMaxPrice = mMaxPrice > Double.parseDouble(entity.getHigh()) ? mMaxPrice
					: Double.parseDouble(entity.getHigh());
		}
		// 判断MA指标
		String linetype = getType();
		// The visible overlay values widen the price range too, so MA or BOLL lines that run
		// outside the candles stay inside the chart. Line index i lines up with bar i.
		if (linetype.equals("MA")) {// 判断MA指标
			// 获得的指标最高最低价
			for (MALineEntity lineEntity : MALineData) {
				// maValueCount ends up holding the length of the last MA line in MALineData, at
				// least 1; the BOLL branch below sets the same value. All the tap readouts clamp
				// their selected index to maValueCount - 1, including those for BOLL, MACD, KDJ,
				// BIAS and CCI.
				maValueCount = Math.max(lineEntity.getLineData().size(), 1);
				for (int i = mDataStartIndext; i < lineEntity.getLineData()
						.size()
						&& i < mShowDataNum + mDataStartIndext; i++) {

					mMinPrice = mMinPrice < lineEntity.getLineData().get(i) ? mMinPrice
							: lineEntity.getLineData().get(i);
					mMaxPrice = mMaxPrice > lineEntity.getLineData().get(i) ? mMaxPrice
							: lineEntity.getLineData().get(i);
				}
			}
		} else if (linetype.equals("BOLL")) {// 判断BOOL指标
			// 获得的最高最低的价格，以在Y轴上显示高开低收的所有线
			maValueCount = Math.max(MALineData.get(MALineData.size() - 1).getLineData().size(), 1);
			for (BOLLEntity lineEntity : bollLineData) {

				for (int i = mDataStartIndext; i < lineEntity.getBollLineData()
						.size()
						&& i < mShowDataNum + mDataStartIndext; i++) {

					mMinPrice = mMinPrice < lineEntity.getBollLineData().get(i) ? mMinPrice
							: lineEntity.getBollLineData().get(i);
					mMaxPrice = mMaxPrice > lineEntity.getBollLineData().get(i) ? mMaxPrice
							: lineEntity.getBollLineData().get(i);
				}
			}
		}
	}

	/** 放大所显示的数据 */
	private void zoomIn() {
		// Shows one more bar, making candles thinner. Above the data size the count drops back to
		// the size, or to 45 when there are fewer bars.
		mShowDataNum++;
		if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = MIN_CANDLE_NUM <= mOHLCData.size() ? mOHLCData.size()
					: MIN_CANDLE_NUM;
		}
	}

	/** 缩小所显示的数据 */
	private void zoomOut() {
		// Shows one fewer bar, but never fewer than MIN_CANDLE_NUM.
		mShowDataNum--;
		if (mShowDataNum < MIN_CANDLE_NUM) {
			mShowDataNum = MIN_CANDLE_NUM;
		}
	}

	/** 处理滑动事件的判断 */
	private void setTouchMode(MotionEvent event) {
		// Once the press has moved more than 5 pixels, a mostly vertical move selects ZOOM and
		// anything else selects MOVE. For example, dx 3 and dy 8 give about 8.5 pixels and select
		// ZOOM. The start point resets so the first step is measured from here.
		float daltX = Math.abs(event.getRawX() - mStartX);
		float daltY = Math.abs(event.getRawY() - mStartY);
		float distance = FloatMath.sqrt(daltX * daltX + daltY * daltY);
		if (distance > MIN_MOVE_DISTANCE) {
			if (daltX < daltY) {
				TOUCH_MODE = ZOOM;
			} else {
				TOUCH_MODE = MOVE;
			}
			mStartX = event.getRawX();
			mStartY = event.getRawY();
		}
	}

	/**
	 * 计算显示数据中，日期范围内的MA，并按倒序返回所算MA值
	 * 
	 * @param days
	 *            MA日期范围
	 * @return MA值数据
	 */
	@SuppressWarnings("unused")
	private List<Float> initMA(List<KCharEntity> entityList, int days) {
		// Returns null for periods under 2 or no data. The result is newest-first, like mOHLCData,
		// with one value per bar.
		if (days < 2 || entityList == null || entityList.size() <= 0) {
			return null;
		}

		List<Float> MAValues = new ArrayList<Float>();
		float sum = 0;
		float avg = 0;
		float close;
		// Walks from the oldest bar, at the highest index, to the newest.
		for (int i = entityList.size() - 1; i >= 0; i--) {
			close = (float) Double.parseDouble(entityList.get(i).getClose());
			// Until a full period has been seen, the value is the plain average of the closes so
			// far.
			if (i > entityList.size() - days) {
				sum += close;
				avg = sum / (float) (entityList.size() - i);
			} else {
				// After that, each value blends the new close with the previous average as (close
				// + (days - 1) * avg) / days instead of dropping the oldest close. With closes 10,
				// 12 and 14 and days 3, the values are 10, 11, then (14 + 22) / 3 = 12.
				sum = close + (days - 1) * avg;
				avg = sum / days;
			}
			MAValues.add(avg);

		}
		// Reversing restores index 0 as the newest bar.
		List<Float> result = new ArrayList<Float>();
		for (int i = MAValues.size() - 1; i >= 0; i--) {
			result.add(MAValues.get(i));
		}
		return result;
	}

	/** 计算BOLL中的MA，并按倒序返回所算MA值 */
	private List<Float> initBollMA(List<KCharEntity> entityList, int days) {
		// Periods under 2, empty data or a period longer than the data return an empty list, which
		// the callers draw as a line with no points.
		if (days < 2 || entityList == null || entityList.size() <= 0
				|| days > entityList.size()) {
			return new ArrayList<Float>();
		}
		Log.i("Test", "数据大小===" + entityList.size());
		// The copy is oldest-first so the sliding window can walk forward.
		List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();
		for (int i = entityList.size() - 1; i >= 0; i--) {
			KCharEntity entity = entityList.get(i);
			m_OHLCData.add(entity);
		}
		float[] MAValues = new float[m_OHLCData.size()];
		float sum = 0;
		float preClose = 0;
		// 计算第一个MA数值
		for (int i = 0; i < days - 1; i++) {
			// Primes the sum with the first days - 1 closes, leaving room for the loop to add the
			// close that completes each window.
			sum += Float.parseFloat(m_OHLCData.get(i).getClose());
		}
		// 计算剩余的MA数值
		for (int i = days - 1; i < m_OHLCData.size(); i++) {
			// Sliding window: remove the close that left, add the new one, and average. With
			// closes 10, 12, 14 and 16 and days 3, the first value is 36 / 3 = 12, then 36 - 10 +
			// 16 = 42 gives 14.
			sum -= preClose;

			sum += Float.parseFloat(m_OHLCData.get(i).getClose());

			MAValues[i] = sum / days;
			// Saves the oldest close of the current window so the next pass can subtract it.
			preClose = Float
					.parseFloat(m_OHLCData.get(i - days + 1).getClose());
		}

		// Slots before the first full window stay 0 and are dropped, leaving size - days + 1
		// values. After reversal, index k is the MA for bar k.
		List<Float> result = new ArrayList<Float>();
		for (int i = MAValues.length - 1; i >= 0; i--) {
			if (MAValues[i] != 0.0f) {
				result.add(MAValues[i]);
			}
		}
		return result;
	}

	/** 计算BOLLUP,DOWN */
	private void GetMdData(List<KCharEntity> entityList, int days) {
		// Both band lists are replaced at the start of every call, so an early return leaves them
		// empty instead of stale.
		UPValues = new ArrayList<Float>();
		DNValues = new ArrayList<Float>();
		// The bands need 2 * days - 1 bars. With days 2 a 3-bar list passes, but a 2-bar list
		// returns with empty bands.
		if (entityList == null || entityList.size() <= 0
				|| days > entityList.size() || days < 2
				|| days + days - 2 >= entityList.size()) {
			return;
		}

		// The moving average is recomputed oldest-first exactly as in initBollMA, because the
		// deviations need the MA value at each bar.
		List<KCharEntity> m_OHLCData = new ArrayList<KCharEntity>();
		for (int i = entityList.size() - 1; i >= 0; i--) {
			KCharEntity entity = entityList.get(i);
			m_OHLCData.add(entity);
		}
		float[] MAValues = new float[m_OHLCData.size()];
		float sum = 0;
		float preClose = 0;
		// 计算第一个MA数值
		for (int i = 0; i < days - 1; i++) {
			sum += Float.parseFloat(m_OHLCData.get(i).getClose());
		}
		// 计算剩余的MA数值
		for (int i = days - 1; i < m_OHLCData.size(); i++) {
			sum -= preClose;

			sum += Float.parseFloat(m_OHLCData.get(i).getClose());

			MAValues[i] = sum / days;
			preClose = Float
					.parseFloat(m_OHLCData.get(i - days + 1).getClose());
		}

		// mdSum holds the squared deviations of each close from that bar's own MA, kept over a
		// sliding window of days bars.
		float mdSum = 0;
		float prevalue = 0;
		float[] UValues = new float[m_OHLCData.size()];
		float[] DValues = new float[m_OHLCData.size()];
		// Primes the window with the first days - 1 deviations, starting at index days - 1, the
		// first bar that has an MA.
		for (int i = days - 1; i < days + days - 2; i++) {// 关于days-1的解释，参考MA的解释，同理

			float value = Float.parseFloat(m_OHLCData.get(i).getClose())
					- MAValues[i];

			mdSum += value * value;
		}
		// Each pass completes a window of days squared deviations. The band offset is the square
		// root of their mean, scaled by 1.805.
		for (int i = days + days - 2; i < m_OHLCData.size(); i++) {
			mdSum -= prevalue;

			float value = Float.parseFloat(m_OHLCData.get(i).getClose())
					- MAValues[i];

			mdSum += value * value;
			float mdValue = (float) Math.sqrt(mdSum / days)
					* 1.805f;
			UValues[i] = MAValues[i] + mdValue;
			DValues[i] = MAValues[i] - mdValue;
			// Saves the squared deviation of the window's oldest bar so the next pass can subtract
			// it.
			value = Float.parseFloat(m_OHLCData.get(i - days + 1).getClose())
					- MAValues[i - days + 1];

			prevalue = value * value;
		}

		// Reversed to newest-first with the zero slots dropped. The bands therefore have size - 2
		// * days + 2 values, for example 12 band values against 16 MID values with 20 bars and
		// period 5.
		for (int i = UValues.length - 1; i >= 0; i--) {
			if (UValues[i] != 0.0f) {
				UPValues.add(UValues[i]);
			}
		}
		for (int i = DValues.length - 1; i >= 0; i--) {
			if (DValues[i] != 0.0f) {
				DNValues.add(DValues[i]);
			}
		}
	}

	/** 获取K线图的数据 */
	public List<KCharEntity> getOHLCData() {
		return mOHLCData;
	}

	/** 设置新的k线数据后，重绘 */
	public void setOHLCData(List<KCharEntity> OHLCData, int kPosition, short code_type,
			String code) {
		// A null or empty list is ignored, and the previous chart stays as it was.
		if (OHLCData != null && OHLCData.size() > 0) {
			// The caller's list is stored as given, without a copy. getOHLCData returns this same
			// reference.
			mOHLCData = OHLCData;
			this.code_type = code_type;
			this.code = code;
			// The overlays and indicators are rebuilt before setCurrentData because it reads the
			// overlay lines for the price range and maValueCount. initBollLineData may also change
			// mShowDataNum first.
			initMALineData();
			initBollLineData();
			mMACDData = new MACDEntity(mOHLCData);
			mKDJData = new KDJEntity(mOHLCData);
			mRSIData = new RSIEntity(mOHLCData);
			mBIASData = new BIASEntity(mOHLCData);
			mCCIData = new CCIEntity(mOHLCData);
			// kPosition is set only with new data, and each later history request uses it.
			this.kPosition = kPosition;
			setCurrentData();
			postInvalidate();
		}
	}

	/** 初始化MA指标数据 */
	private void initMALineData() {
		// 1992 marks user-chosen MA periods (seek1–3). With 3 or fewer bars both modes use three
		// period-2 lines. Any period larger than the data size gives an empty line.
		if (isShoudong == 1992) {// 判断是否是手动设置的MA
			if (mOHLCData.size() <= 3) {
				MALineEntity MA2 = new MALineEntity();
				MA2.setTitle("MA2");
				MA2.setLineColor(Color.parseColor("#12efc4"));
				MA2.setLineData(initBollMA(mOHLCData, 2));
				MALineEntity MA3 = new MALineEntity();
				MA3.setTitle("MA3");
				MA3.setLineColor(Color.parseColor("#12efc4"));
				MA3.setLineData(initBollMA(mOHLCData, 2));
				MALineEntity MA4 = new MALineEntity();
				MA4.setTitle("MA4");
				MA4.setLineColor(Color.parseColor("#12efc4"));
				MA4.setLineData(initBollMA(mOHLCData, 2));
				MALineData = new ArrayList<MALineEntity>();
				MALineData.add(MA2);
				MALineData.add(MA3);
				MALineData.add(MA4);

			} else if (mOHLCData.size() <= 13) {
				// From 4 to 13 bars, the user's periods are used. A period larger than the data
				// gives an empty line, as initBollMA returns empty.
				MALineEntity MA2 = new MALineEntity();
				MA2.setTitle("MA" + seek1);
				MA2.setLineColor(Color.parseColor("#12efc4"));
				MA2.setLineData(initBollMA(mOHLCData, seek1));
				MALineEntity MA3 = new MALineEntity();
				MA3.setTitle("MA" + seek2);
				MA3.setLineColor(Color.parseColor("#fe4d93"));
				MA3.setLineData(initBollMA(mOHLCData, seek2));
				MALineEntity MA4 = new MALineEntity();
				MA4.setTitle("MA" + seek3);
				MA4.setLineColor(Color.parseColor("#ea6107"));
				MA4.setLineData(initBollMA(mOHLCData, seek3));
				MALineData = new ArrayList<MALineEntity>();
				MALineData.add(MA2);
				MALineData.add(MA3);
				MALineData.add(MA4);

			} else if (mOHLCData.size() > 13) {
				// Above 13 bars the user's three periods are used again. This matches the previous
				// branch apart from the entity names.
				MALineEntity MA5 = new MALineEntity();
				MA5.setTitle("MA" + seek1);
				MA5.setLineColor(Color.parseColor("#12efc4"));
				MA5.setLineData(initBollMA(mOHLCData, seek1));
				MALineEntity MA8 = new MALineEntity();
				MA8.setTitle("MA" + seek2);
				MA8.setLineColor(Color.parseColor("#fe4d93"));
				MA8.setLineData(initBollMA(mOHLCData, seek2));
				MALineEntity MA10 = new MALineEntity();
				MA10.setTitle("MA" + seek3);
				MA10.setLineColor(Color.parseColor("#ea6107"));
				MA10.setLineData(initBollMA(mOHLCData, seek3));

				MALineData = new ArrayList<MALineEntity>();
				MALineData.add(MA5);
				MALineData.add(MA8);
				MALineData.add(MA10);

			}

		} else {
			/**
			 * 判断数据源，MA线条，设置参数 计算MA的算法 以MA10为例，如果一共有50个数据，那么我们计算时，计算第9个数据后的9个数据（共十个数据）的
			 * MA是有效的，因为他们的MA值都是通过前10个数据计算出来的 关于其他参数以此类推，直到都没数据为止
			 */
			if (mOHLCData.size() <= 3) {
				// With 3 or fewer bars all three lines use period 2, which leaves 2 values with 3
				// bars and 1 with 2 bars.
				MALineEntity MA2 = new MALineEntity();
				MA2.setTitle("MA2");
				MA2.setLineColor(Color.parseColor("#12efc4"));
				MA2.setLineData(initBollMA(mOHLCData, 2));
				MALineEntity MA3 = new MALineEntity();
				MA3.setTitle("MA3");
				MA3.setLineColor(Color.parseColor("#12efc4"));
				MA3.setLineData(initBollMA(mOHLCData, 2));
				MALineEntity MA4 = new MALineEntity();
				MA4.setTitle("MA4");
				MA4.setLineColor(Color.parseColor("#12efc4"));
				MA4.setLineData(initBollMA(mOHLCData, 2));
				MALineData = new ArrayList<MALineEntity>();
				MALineData.add(MA2);
				MALineData.add(MA3);
				MALineData.add(MA4);

			} else if (mOHLCData.size() <= 13) {
				// From 4 to 13 bars the default periods are 2, 3 and 4, so each line still has at
				// least one value.
				MALineEntity MA2 = new MALineEntity();
				MA2.setTitle("MA2");// MA2
				MA2.setLineColor(Color.parseColor("#12efc4"));
				MA2.setLineData(initBollMA(mOHLCData, 2));
				MALineEntity MA3 = new MALineEntity();

				MA3.setTitle("MA3");
				MA3.setLineColor(Color.parseColor("#fe4d93"));
				MA3.setLineData(initBollMA(mOHLCData, 3));
				MALineEntity MA4 = new MALineEntity();

				MA4.setTitle("MA4");
				MA4.setLineColor(Color.parseColor("#ea6107"));
				MA4.setLineData(initBollMA(mOHLCData, 4));

				MALineData = new ArrayList<MALineEntity>();
				MALineData.add(MA2);
				MALineData.add(MA3);
				MALineData.add(MA4);

			} else if (mOHLCData.size() > 13) {
				// Above 13 bars the defaults are 5, 8 and 10. With 50 bars the MA10 line holds 41
				// values.
				MALineEntity MA5 = new MALineEntity();
				MA5.setTitle("MA5");
				MA5.setLineColor(Color.parseColor("#12efc4"));
				MA5.setLineData(initBollMA(mOHLCData, 5));
				MALineEntity MA8 = new MALineEntity();

				MA8.setTitle("MA8");
				MA8.setLineColor(Color.parseColor("#fe4d93"));
				MA8.setLineData(initBollMA(mOHLCData, 8));
				MALineEntity MA10 = new MALineEntity();

				MA10.setTitle("MA10");
				MA10.setLineColor(Color.parseColor("#ea6107"));
				MA10.setLineData(initBollMA(mOHLCData, 10));

				MALineData = new ArrayList<MALineEntity>();
				MALineData.add(MA5);
				MALineData.add(MA8);
				MALineData.add(MA10);

			}

		}

	}

	/** 初始化BOOL指标数据 */
	private void initBollLineData() {
		// 判断是否是手动设置的BOll指标
		if ("1993".equals(isShoudong_boll + "")) {

			// With 3 or fewer bars, period 2 is used whatever the mode.
			if (mOHLCData.size() <= 3) {
				// GetMdData fills UPValues and DNValues before the entities below pick them up, so
				// this call must come first.
				GetMdData(mOHLCData, 2);
				BOLLEntity UP = new BOLLEntity();
				UP.setTitle("UP");
				UP.setLineColor(Color.parseColor("#12efc4"));
				UP.setLineData(UPValues);
				BOLLEntity MID = new BOLLEntity();
				MID.setTitle("MID");
				MID.setLineColor(Color.parseColor("#fe4d93"));
				MID.setLineData(initBollMA(mOHLCData, 2));
				BOLLEntity DOWN = new BOLLEntity();
				DOWN.setTitle("DOWN");
				DOWN.setLineColor(Color.parseColor("#ea6107"));
				DOWN.setLineData(DNValues);

				bollLineData = new ArrayList<BOLLEntity>();
				bollLineData.add(DOWN);
				bollLineData.add(MID);
				bollLineData.add(UP);

			} else {
				// The user's period drives both the bands and MID.
				GetMdData(mOHLCData, seek1_boll);
				BOLLEntity UP = new BOLLEntity();
				UP.setTitle("UP");
				UP.setLineColor(Color.parseColor("#12efc4"));
				UP.setLineData(UPValues);
				BOLLEntity MID = new BOLLEntity();
				MID.setTitle("MID");
				MID.setLineColor(Color.parseColor("#fe4d93"));
				MID.setLineData(initBollMA(mOHLCData, seek1_boll));
				BOLLEntity DOWN = new BOLLEntity();
				DOWN.setTitle("DOWN");
				DOWN.setLineColor(Color.parseColor("#ea6107"));
				DOWN.setLineData(DNValues);

				bollLineData = new ArrayList<BOLLEntity>();
				bollLineData.add(DOWN);
				bollLineData.add(MID);
				bollLineData.add(UP);
				// seek2_boll becomes the slot count, and setCurrentData still clamps it between
				// the data size and the 45-slot floor.
				mShowDataNum = seek2_boll;

			}
		} else {
			if (mOHLCData.size() <= 3) {
				GetMdData(mOHLCData, 2);
				BOLLEntity UP = new BOLLEntity();
				UP.setTitle("UP");
				UP.setLineColor(Color.parseColor("#12efc4"));
				UP.setLineData(UPValues);
				BOLLEntity MID = new BOLLEntity();
				MID.setTitle("MID");
				MID.setLineColor(Color.parseColor("#fe4d93"));
				MID.setLineData(initBollMA(mOHLCData, 2));
				BOLLEntity DOWN = new BOLLEntity();
				DOWN.setTitle("DOWN");
				DOWN.setLineColor(Color.parseColor("#ea6107"));
				DOWN.setLineData(DNValues);

				bollLineData = new ArrayList<BOLLEntity>();
				bollLineData.add(DOWN);
				bollLineData.add(MID);
				bollLineData.add(UP);

			} else {
				// Default period 5 for both the bands and MID.
				GetMdData(mOHLCData, 5);
				BOLLEntity UP = new BOLLEntity();
				UP.setTitle("UP");
				UP.setLineColor(Color.parseColor("#12efc4"));
				UP.setLineData(UPValues);
				BOLLEntity MID = new BOLLEntity();
				MID.setTitle("MID");
				MID.setLineColor(Color.parseColor("#fe4d93"));
				MID.setLineData(initBollMA(mOHLCData, 5));
				BOLLEntity DOWN = new BOLLEntity();
				DOWN.setTitle("DOWN");
				DOWN.setLineColor(Color.parseColor("#ea6107"));
				DOWN.setLineData(DNValues);

				bollLineData = new ArrayList<BOLLEntity>();
				bollLineData.add(DOWN);
				bollLineData.add(MID);
				bollLineData.add(UP);

			}

		}

	}

	/** 点击下方指标的标识 */
	@Override
	public void onTabClick(int indext) {
		// The index selects from the superclass's tab titles, and the matching branch in
		// drawLowerRegion draws from then on.
		String[] titles = getLowerChartTabTitles();
		mTabTitle = titles[indext];
		bottom_table_index = indext;
		// The chosen tab index is saved as a string under "shezhi_index" in the private "setValue"
		// preferences.
		SharedPreferences SheZhiSharedPreferences = getContext()
				.getSharedPreferences("setValue", Context.MODE_PRIVATE);
		// 第二步，获取编辑器
		SharedPreferences.Editor shezhi_editor = SheZhiSharedPreferences
				.edit();
		// Tab index 5 still changes mTabTitle but is neither saved nor redrawn here.
		if (bottom_table_index!=5) {		
		// 第三步，存数据
		shezhi_editor.putString("shezhi_index",
				bottom_table_index + "");
		// 第四步，提交编辑器
		shezhi_editor.commit();
		
		
		
		postInvalidate();}

	}

	/**
	 * Stores the MA periods and mode, then rebuilds the lines, recomputes the range and redraws.
	 * Before any data, setCurrentData returns early, and setOHLCData applies the values later.
	 */
	public void getKlineValues(int seek1, int seek2, int seek3, int isShoudong) {
		this.seek1 = seek1;
		this.seek2 = seek2;
		this.seek3 = seek3;
		this.isShoudong = isShoudong;
		initMALineData();
		setCurrentData();
		postInvalidate();
	}

	/**
	 * Same sequence for BOLL. In manual mode initBollLineData also resets the slot count to
	 * seek2_boll.
	 */
	public void getKlineValues_boll(int seek1_boll, int seek2_boll,
			int isShoudong_boll) {
		this.seek1_boll = seek1_boll;
		this.seek2_boll = seek2_boll;
		this.isShoudong_boll = isShoudong_boll;
		initBollLineData();
		setCurrentData();
		postInvalidate();
	}

	/** 设置MACD的参数 */
	public void drawKline_macd(int seek1_macd, int seek2_macd, int seek3_macd,
			int isShoudong_macd) {

		// Passes the new parameters to the MACD entity, which recomputes from the current bars
		// before the redraw.
		mMACDData.getKlineValues_macd(seek1_macd, seek2_macd, seek3_macd,
				isShoudong_macd);
		mMACDData.CalculateValues(mOHLCData);
		postInvalidate();
	}

	public void getKlineValues_kdj(int seek1_kdj, int seek2_kdj,
			int seek3_kdj, int isShoudong_kdj) {

		// Only hands the parameters to the KDJ entity. There is no recalculation or redraw here.
		mKDJData.getKlineValues_kdj(seek1_kdj, seek2_kdj, seek3_kdj,
				isShoudong_kdj);

	}

	/** 绘制线的初始化方法 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The superclass draws first, so the candles and indicators appear on top of whatever it
		// paints.
		super.onDraw(canvas);

		if (mOHLCData != null && mOHLCData.size() > 0) {
			// The order matters: drawUpperRegion sets mCandleWidth for the lower panel, and the
			// popup comes last so it covers everything else.
			drawUpperRegion(canvas);
			drawLowerRegion(canvas);
			Log.i("Test", "=-=-=-=-=-drawLower方法");
			drawTitles(canvas);
			drawCandleDetails(canvas);
		}
	}

}
