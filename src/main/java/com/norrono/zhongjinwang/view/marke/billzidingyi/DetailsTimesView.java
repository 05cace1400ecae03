/*
 * Draws an intraday price chart on the grid from MyGridChart, with a price line, a running
 * average-price line, price and percent labels on the left and right, and time labels along the
 * bottom. setTimesList stores the data and derives the base price and the upper half-span
 * (uperHalfHigh), then asks for a redraw. onDraw works out the pixel scale from the view size and
 * calls drawLines, drawTitles and drawDetails in that order. drawTitles writes times2 and
 * drawLines fills listjunjia, and drawDetails reads both when it draws the touch box. onTouchEvent
 * only moves touchX and toggles showDetails, then triggers another draw.
 */
package com.norrono.zhongjinwang.view.marke.billzidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailsTimesView  extends MyGridChart
{
	
	/**
	 * Evaluates to 1380, which is the larger of the two per-minute slot counts used for
	 * dataSpacing in onDraw, and caps how many points drawLines and setTimesList visit.
	 */
	private final int DATA_MAX_COUNT = 240 * 5 + 180;	// 最多显示的数据量
	
	private List<TimeShare> timesList;
	private float uperBottom;
	private float uperHeight;
	private float lowerBottom;
	private float lowerHeight;
	private float dataSpacing;
	
	/**
	 * Price that sits on the middle grid line; setTimesList sets it from m_lPreClose1 /
	 * pinzhongbeishu or from preclose, depending on index.
	 */
	private double initialWeightedIndex;			// 初始加权指数，即昨日收盘线
	
	/**
	 * Largest distance from the base price to the list's min or max price, so the upper chart
	 * spans base ± uperHalfHigh.
	 */
	private float uperHalfHigh;						// 毎跌或每涨的高度值
	private float lowerHigh;						// 交易量图中，交易量线条的高度值
	/**
	 * Pixels per price unit in the upper chart: uperHeight / uperHalfHigh / 2, so 2 * uperHalfHigh
	 * fills uperHeight.
	 */
	private float uperRate;							// 分时图中，每单位高度的量值比长度
	private float lowerRate;						// 交易量图中，每单位高度的量值比长度
	
	private boolean showDetails;					// 显示详细数据
	/**
	 * X used both for the crosshair and, divided by dataSpacing, for the index of the data point
	 * shown in the box.
	 */
	private float touchX;							// 触摸的坐标点
	
	private String open_close_time;//开盘收盘时间
	private String codetype;//代码类型
	private double pinzhongbeishu;//品种动态精度／合约乘数
	
	private double preclose;//昨收
	private String hislen;//分时数据初始化长度
	private String index;
	private double m_lPreClose1;
	
	/**
	 * Opening time in minutes; drawTitles assigns it and drawDetails adds the touched index to it.
	 */
	private int times2;//每天的开盘时间
	/**
	 * Running average price for each drawn point, at the same index as timesList; drawLines
	 * rebuilds it on every draw.
	 */
	private List<Float>listjunjia=new ArrayList<Float>();
	
	public String getCodetype() {
		return codetype;
	}

	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}


	public double getPinzhongbeishu() {
		return pinzhongbeishu;
	}

	public void setPinzhongbeishu(double pinzhongbeishu) {
		this.pinzhongbeishu = pinzhongbeishu;
	}

	public String getHislen() {
		return hislen;
	}

	public void setHislen(String hislen) {
		this.hislen = hislen;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public double getPreclose() {
		return preclose;
	}

	public void setPreclose(double preclose) {
		this.preclose = preclose;
	}



	public double getM_lPreClose1() {
		return m_lPreClose1;
	}

	public void setM_lPreClose1(double m_lPreClose1) {
		this.m_lPreClose1 = m_lPreClose1;
	}


	
	public String getOpen_close_time() {
		return open_close_time;
	}

	public void setOpen_close_time(String open_close_time) {
		this.open_close_time = open_close_time;
	}

	
	public DetailsTimesView(Context context)
	{
		super(context);
		init();
	}
	
	
	public DetailsTimesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	
	public DetailsTimesView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	
	/**
	 * Each constructor calls this after super, so every view starts with no data and no touch box,
	 * and the base class's lower-chart tabs and top titles are turned off.
	 */
	private void init()
	{
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
		timesList = null;
		uperBottom = 0;
		uperHeight = 0;
		lowerBottom = 0;
		lowerHeight = 0;
		dataSpacing = 0;
		initialWeightedIndex = 0;
		uperHalfHigh = 0;
		lowerHigh = 0;
		uperRate = 0;
		lowerRate = 0;
		showDetails = false;
		touchX = 0;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// With no data nothing is drawn beyond the grid, so the draw helpers below can assume a
		// non-empty timesList.
		if (timesList != null && timesList.size() > 0){
			uperBottom = UPER_CHART_BOTTOM - 2;
			uperHeight = getUperChartHeight() - 4;
			lowerBottom = getHeight() - 3;
			lowerHeight = getLowerChartHeight() - 2;
			
			
			// One horizontal slot per trading minute: for example a width of 1084 gives 1080 /
			// 1320 ≈ 0.818 px per minute. Any other session length uses 1380 slots.
			if (BasicUtils.getkaishouTimes(open_close_time)==1320) {
				dataSpacing = (getWidth() - 4) * 10 / 10 / 1320f;
			}else 
			{
				dataSpacing = (getWidth() - 4) * 10 / 10 / 1380f;
			}

			
			// When the span is zero the rates are not recomputed and keep their earlier values (0
			// after init), which avoids dividing by zero.
			if (uperHalfHigh > 0){
				uperRate = uperHeight / uperHalfHigh / 2;
			}
			if (lowerHigh > 0){
				lowerRate = lowerHeight / lowerHigh;
			}
			
			// drawTitles must run before drawDetails, because it sets times2, which the box uses
			// to turn a point index into a clock time.
			drawLines(canvas);
			drawTitles(canvas);
			drawDetails(canvas);
		}
	}
	
	
	private void drawDetails(Canvas canvas)
	{
		// The box sits at the left (x 5 to 245) unless the finger is on the left half, in which
		// case it moves to the right edge so it does not cover the touch point.
		if (showDetails){
			float canvasWidth = getWidth();
			float rectLeft = 5;
			float rectTop = 4;
			float rectRight = 245;
			float rectBottom = 227;
			
			// For example, with a width of 1080 and touchX 300 the box spans x 834 to 1076.
			if (touchX < canvasWidth / 2){
				rectRight = canvasWidth - 4;
				rectLeft = canvasWidth - 4 - 242;
			}
			// 画触摸竖线
			Paint linePaint = new Paint();
			linePaint.setColor(Color.LTGRAY);
			linePaint.setAlpha(150);
			canvas.drawLine(touchX, 2, touchX, UPER_CHART_BOTTOM, linePaint);
			canvas.drawLine(touchX, lowerBottom - lowerHeight, touchX, lowerBottom, linePaint);
			// 背面
			canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, linePaint);
			// 边线画刷
			Paint borderLinePainter = new Paint();
			borderLinePainter.setColor(Color.WHITE);
			borderLinePainter.setStrokeWidth(2);
			canvas.drawLine(rectLeft, rectTop, rectLeft, rectBottom, borderLinePainter);
			canvas.drawLine(rectLeft, rectTop, rectRight, rectTop, borderLinePainter);
			canvas.drawLine(rectRight, rectBottom, rectRight, rectTop, borderLinePainter);
			canvas.drawLine(rectRight, rectBottom, rectLeft, rectBottom, borderLinePainter);
			// 数据
			Paint dataPainter = new Paint();
			dataPainter.setTextSize(32);
			dataPainter.setColor(Color.WHITE);
			dataPainter.setFakeBoldText(true);
			
			// Any exception in either branch, such as an index past the end of timesList or
			// listjunjia or a parse failure, is caught below and gives rows of "--" placeholders.
			try{
				// Point index = (touchX - 2) / dataSpacing, truncated. With spacing 0.818 and
				// touchX 411 this is 409 / 0.818 ≈ 500.
				TimeShare fsData = timesList.get((int) ((touchX - 2) / dataSpacing));
				// This codetype value selects four-decimal formatting throughout. Every other
				// codetype takes the two-decimal branch below.
				if("-32512".equals(codetype+"")){
					int pointIndex= (int) ((touchX - 2) / dataSpacing);
					// Minutes since midnight converted to milliseconds for calculatTime. With
					// times2 = 570 and index 30 this gives 600 * 60000.
					int pointTime=(times2+pointIndex )*60*1000;
					String pointTimeText=BasicUtils.calculatTime(pointTime); 
					// 时间
					canvas.drawText("时间: ", rectLeft + 10, rectTop + 22 + 10, dataPainter);
					canvas.drawText(pointTimeText, rectLeft + 10 + 77, rectTop + 22 + 10, dataPainter);
					// 价格
					canvas.drawText("价格:", rectLeft + 10, rectTop + 66 + 10, dataPainter);
					
					double price=Double.parseDouble(DoubleUtil.getDoubleToStringFour(fsData.getM_lNewPrice()));
					// The local variable hides the field, so the colour test and the change below
					// both use the base rounded the same way as the price.
					double initialWeightedIndex=Double.parseDouble(DoubleUtil.getDoubleToStringFour(this.initialWeightedIndex));
					if (price > initialWeightedIndex){
						dataPainter.setColor(Color.RED);
					}
					else if (price < initialWeightedIndex){
						dataPainter.setColor(Color.GREEN);
					}
					else if (price == initialWeightedIndex){
						dataPainter.setColor(Color.WHITE);
					}
					canvas.drawText(new DecimalFormat("#.####").format(price), rectLeft + 10 + 77, rectTop + 66 + 10, dataPainter);
					dataPainter.setColor(Color.WHITE);
					
					// 涨跌
					canvas.drawText("涨跌:", rectLeft + 10, rectTop + 110 + 10, dataPainter);
					double newvalues=Double.parseDouble(DoubleUtil.getDoubleToStringFour(fsData.getM_lNewPrice()));
					double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToStringFour(initialWeightedIndex));
					// Relative change from the rounded base: a price of 101 on a base of 100 gives
					// 0.01, shown as "1%" in red.
					double change = (newvalues - zuoshou)/zuoshou;
					if (change > 0){
						dataPainter.setColor(Color.RED);
						
					}else if (change < 0){
						dataPainter.setColor(Color.GREEN);
					}else if (change == 0){
						dataPainter.setColor(Color.WHITE);
					}
					canvas.drawText(new DecimalFormat("#.##%").format(change), rectLeft + 10 + 77, rectTop + 110 + 10, dataPainter);
					
					
					dataPainter.setColor(Color.WHITE);
					// 成交
					canvas.drawText("成交:", rectLeft + 10, rectTop + 154 + 10, dataPainter);
					dataPainter.setColor(Color.YELLOW);
					canvas.drawText(String.valueOf(fsData.getM_lTotal()), rectLeft + 10 + 77, rectTop + 154 + 10, dataPainter);
					dataPainter.setColor(Color.WHITE);
					
					// 均价
					canvas.drawText("均价:", rectLeft + 10, rectTop + 198 + 10, dataPainter);
					dataPainter.setColor(Color.parseColor("#95B003"));
					// Average price at the same index as the touched data point, taken from the
					// list filled by drawLines.
					String junjia=DoubleUtil.getDoubleToStringFour(Double.parseDouble(String.valueOf(listjunjia.get(pointIndex))));
					canvas.drawText(junjia, rectLeft + 10 + 77, rectTop + 198 + 10, dataPainter);
					
				}else {
					
					int pointIndex= (int) ((touchX - 2) / dataSpacing);
					int pointTime=(times2+pointIndex )*60*1000;
					String pointTimeText=BasicUtils.calculatTime(pointTime); 
					// 时间
					canvas.drawText("时间: ", rectLeft + 10, rectTop + 22 + 10, dataPainter);
					canvas.drawText(pointTimeText, rectLeft + 10 + 77, rectTop + 22 + 10, dataPainter);
					// 价格
					canvas.drawText("价格:", rectLeft + 10, rectTop + 66 + 10, dataPainter);
					
					// Same layout as the branch above, but the values are rounded and formatted
					// with two decimals.
					double price=Double.parseDouble(DoubleUtil.getDoubleToString(fsData.getM_lNewPrice()));
					double initialWeightedIndex=Double.parseDouble(DoubleUtil.getDoubleToString(this.initialWeightedIndex));
					if (price > initialWeightedIndex){
						dataPainter.setColor(Color.RED);
					}
					else if (price < initialWeightedIndex){
						dataPainter.setColor(Color.GREEN);
					}
					else if (price == initialWeightedIndex){
						dataPainter.setColor(Color.WHITE);
					}
					canvas.drawText(new DecimalFormat("#.##").format(price), rectLeft + 10 + 77, rectTop + 66 + 10, dataPainter);
					dataPainter.setColor(Color.WHITE);
					
					// 涨跌
					canvas.drawText("涨跌:", rectLeft + 10, rectTop + 110 + 10, dataPainter);
					double newvalues=Double.parseDouble(DoubleUtil.getDoubleToString(fsData.getM_lNewPrice()));
					double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToString(initialWeightedIndex));
					double change = (newvalues - zuoshou)/zuoshou;
					if (change > 0){
						dataPainter.setColor(Color.RED);
						
					}else if (change < 0){
						dataPainter.setColor(Color.GREEN);
					}else if (change == 0){
						dataPainter.setColor(Color.WHITE);
					}
					canvas.drawText(new DecimalFormat("#.##%").format(change), rectLeft + 10 + 77, rectTop + 110 + 10, dataPainter);
					
					
					dataPainter.setColor(Color.WHITE);
					// 成交
					canvas.drawText("成交:", rectLeft + 10, rectTop + 154 + 10, dataPainter);
					dataPainter.setColor(Color.YELLOW);
					canvas.drawText(String.valueOf(fsData.getM_lTotal()), rectLeft + 10 + 77, rectTop + 154 + 10, dataPainter);
					dataPainter.setColor(Color.WHITE);
					
					// 均价
					canvas.drawText("均价:", rectLeft + 10, rectTop + 198 + 10, dataPainter);
					dataPainter.setColor(Color.parseColor("#95B003"));
					String junjia=DoubleUtil.getDoubleToString(Double.parseDouble(String.valueOf(listjunjia.get(pointIndex))));
					canvas.drawText(junjia, rectLeft + 10 + 77, rectTop + 198 + 10, dataPainter);
				}
				
			
			}catch (Exception e){
					// 时间
					canvas.drawText("时间: --", rectLeft + 10, rectTop + 22 + 10, dataPainter);
					// 价格
					canvas.drawText("价格: --", rectLeft + 10, rectTop + 66 + 10, dataPainter);
					// 涨跌
					canvas.drawText("涨跌: --", rectLeft + 10, rectTop + 110 + 10, dataPainter);
					// 成交
					canvas.drawText("成交: --", rectLeft + 10, rectTop + 154 + 10, dataPainter);
					// 均价
					canvas.drawText("均价: --", rectLeft + 10, rectTop + 198 + 10, dataPainter);
			}
		}
	}
	
	/** 画标题 **/
	private void drawTitles(Canvas canvas)
	{
		// Left labels run from base - uperHalfHigh at the bottom up to base + uperHalfHigh at the
		// top, on five grid lines that are getLatitudeSpacing apart. The right labels show the
		// same levels as percentages of the base.
		float canvasWidth = getWidth();
		Paint textPainter = new Paint();
		textPainter.setTextSize(22);
		// For example, with a base of 100 and a span of 2 the labels read 98, 99, 100, 101, 102 on
		// the left and -2%, -1%, 0.00%, 1%, 2% on the right.
		if("-32512".equals(codetype+"")){
			// 跌
			textPainter.setColor(Color.GREEN);
			canvas.drawText(new DecimalFormat("#.####").format(initialWeightedIndex - uperHalfHigh), 2, uperBottom, textPainter);
			
			String temp = new DecimalFormat("#.##%").format(-uperHalfHigh / initialWeightedIndex);
			// Roughly right-aligns the text by assuming each character is half the 22 px text size
			// wide: "-2%" starts 5 + 33 px from the right edge.
			canvas.drawText(temp, canvasWidth - 5 - temp.length() * 22/2, uperBottom, textPainter);
			
			canvas.drawText(new DecimalFormat("#.####").format(initialWeightedIndex - uperHalfHigh * 0.5f), 2, uperBottom - getLatitudeSpacing(), textPainter);
			
			temp = new DecimalFormat("#.##%").format(-uperHalfHigh * 0.5f / initialWeightedIndex);
			canvas.drawText(temp, canvasWidth - 5 - temp.length() * 22/2, uperBottom - getLatitudeSpacing(), textPainter);
			// 平
			textPainter.setColor(Color.WHITE);
			canvas.drawText(new DecimalFormat("#.####").format(initialWeightedIndex), 2, uperBottom - getLatitudeSpacing() * 2, textPainter);
			temp = "0.00%";
			canvas.drawText(temp, canvasWidth - 6 - temp.length() * 22/2, uperBottom - getLatitudeSpacing() * 2, textPainter);
			// 涨
			textPainter.setColor(Color.RED);
			
			canvas.drawText(new DecimalFormat("#.####").format(uperHalfHigh * 0.5f + initialWeightedIndex), 2, uperBottom - getLatitudeSpacing() * 3, textPainter);
			
			temp = new DecimalFormat("#.##%").format(uperHalfHigh * 0.5f / initialWeightedIndex);
			canvas.drawText(temp, canvasWidth - 6 - temp.length() * 22/2, uperBottom - getLatitudeSpacing() * 3, textPainter);
			
			canvas.drawText(new DecimalFormat("#.####").format(uperHalfHigh + initialWeightedIndex), 2, 22, textPainter);
			
			temp = new DecimalFormat("#.##%").format(uperHalfHigh / initialWeightedIndex);
			canvas.drawText(temp, canvasWidth - 6 - temp.length() * 22/2, 22, textPainter);
		}else{
			
			
		
		// 跌
		textPainter.setColor(Color.GREEN);
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex - uperHalfHigh), 2, uperBottom, textPainter);
		
		String temp = new DecimalFormat("#.##%").format(-uperHalfHigh / initialWeightedIndex);
		canvas.drawText(temp, canvasWidth - 5 - temp.length() * 22/2, uperBottom, textPainter);
		
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex - uperHalfHigh * 0.5f), 2, uperBottom - getLatitudeSpacing(), textPainter);
		
		temp = new DecimalFormat("#.##%").format(-uperHalfHigh * 0.5f / initialWeightedIndex);
		canvas.drawText(temp, canvasWidth - 5 - temp.length() * 22/2, uperBottom - getLatitudeSpacing(), textPainter);
		// 平
		textPainter.setColor(Color.WHITE);
		canvas.drawText(new DecimalFormat("#.##").format(initialWeightedIndex), 2, uperBottom - getLatitudeSpacing() * 2, textPainter);
		temp = "0.00%";
		canvas.drawText(temp, canvasWidth - 6 - temp.length() * 22/2, uperBottom - getLatitudeSpacing() * 2, textPainter);
		// 涨
		textPainter.setColor(Color.RED);
		
		canvas.drawText(new DecimalFormat("#.##").format(uperHalfHigh * 0.5f + initialWeightedIndex), 2, uperBottom - getLatitudeSpacing() * 3, textPainter);
		
		temp = new DecimalFormat("#.##%").format(uperHalfHigh * 0.5f / initialWeightedIndex);
		canvas.drawText(temp, canvasWidth - 6 - temp.length() * 22/2, uperBottom - getLatitudeSpacing() * 3, textPainter);
		
		canvas.drawText(new DecimalFormat("#.##").format(uperHalfHigh + initialWeightedIndex), 2, 22, textPainter);
		
		temp = new DecimalFormat("#.##%").format(uperHalfHigh / initialWeightedIndex);
		canvas.drawText(temp, canvasWidth - 6 - temp.length() * 22/2, 22, textPainter);
		}
		
		//开盘
		int openTime=BasicUtils.getkaipanTimes(open_close_time)*60*1000;//开盘转成毫秒
		BasicUtils.calculatTime(openTime); 
		//收盘
		int closeTime=BasicUtils.getshoupanTimes(open_close_time)*60*1000;
		// Closing time in minutes, converted to milliseconds, labels the right end of the time
		// axis.
		String closeTimeText=BasicUtils.calculatTime(closeTime); 
		//每天开盘 到收盘一共多少分钟
		int zongTime=BasicUtils.getkaishouTimes(open_close_time);
		//每个刻度间隔的分钟数
		int meifenTime=zongTime/8;

		//每天的开盘时间分钟数
		times2=BasicUtils.getkaipanTimes(open_close_time);
		//中间时间的平分时间---------------------------------------------
		int starttime1=times2*60*1000;
		String startString1=BasicUtils.calculatTime(starttime1); 
		// Each tick adds another eighth of the session, using integer minutes: a 1320-minute
		// session gives 165-minute steps after the opening minute.
		int starttime2=times2*60*1000+meifenTime*60*1000;
		String startString2=BasicUtils.calculatTime(starttime2); 
		int starttime3=times2*60*1000+meifenTime*2*60*1000;
		String startString3=BasicUtils.calculatTime(starttime3); 
		int starttime4=times2*60*1000+meifenTime*3*60*1000;
		String startString4=BasicUtils.calculatTime(starttime4); 
		int starttime5=times2*60*1000+meifenTime*4*60*1000;
		String startString5=BasicUtils.calculatTime(starttime5); 
		int starttime6=times2*60*1000+meifenTime*5*60*1000;
		String startString6=BasicUtils.calculatTime(starttime6); 
		int starttime7=times2*60*1000+meifenTime*6*60*1000;
		String startString7=BasicUtils.calculatTime(starttime7); 
		//收盘前一个刻度
		int starttime8=closeTime-meifenTime*1*60*1000;
		// The eighth label is counted back one step from the close instead of forward from the
		// open, so it stays next to the closing label even when the session length is not a
		// multiple of 8.
		String startString8=BasicUtils.calculatTime(starttime8);

		textPainter.setColor(Color.parseColor("#666666"));
		//开盘
		canvas.drawText(startString1, 2, uperBottom + 22, textPainter);
		// Tick labels go at each eighth of the width, shifted left by 15 px (30 px from the third
		// on) to roughly centre the text.
		canvas.drawText(startString2, canvasWidth/8-15, uperBottom + 22, textPainter);
		canvas.drawText(startString3, canvasWidth/8*2-15-15, uperBottom + 22, textPainter);
		canvas.drawText(startString4, canvasWidth/8*3-15-15, uperBottom + 22, textPainter);
		
		canvas.drawText(startString5, canvasWidth/8*4-15-15, uperBottom + 22, textPainter);
		canvas.drawText(startString6, canvasWidth/8*5-15-15, uperBottom + 22, textPainter);
		canvas.drawText(startString7, canvasWidth/8*6-15-15, uperBottom + 22, textPainter);
		canvas.drawText(startString8, canvasWidth/8*7-15-15, uperBottom + 22, textPainter);
		//收盘
		canvas.drawText(closeTimeText, canvasWidth-2-55, uperBottom + 22, textPainter);
	}
	
	/**
	 * Draws the price and average-price lines point by point, then the latest average as a header
	 * label, and rebuilds listjunjia along the way.
	 */
	private void drawLines(Canvas canvas)
	{
		// 定义变量并初始化
		float upperYellowStartX = 0;
		float upperYellowStartY = 0;
		float upperWhiteStartX = 0;
		float upperWhiteStartY = 0;
		
		//均价计算
		float Sumturnover = 0;
		float Sumvolume=0;
		float Averageprice=0;
		// 每次重绘重新计算均价列表，下标与数据下标一致
		listjunjia.clear();
		//新建画笔
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 

		// 画线
		for (int index = 0; index < timesList.size() && index < DATA_MAX_COUNT; index++){
			TimeShare fsData = timesList.get(index);



			// Maps price to y: a base of 100, a span of 2 and a rate of 100 put a price of 98 at
			// uperBottom, 100 at the middle and 102 at the top.
			float upperWhiteStopY = (float) (uperBottom - (fsData.getM_lNewPrice() + uperHalfHigh - initialWeightedIndex) * uperRate);
			
			
			
			//计算均价
			float price = Float.parseFloat(fsData.getM_lNewPrice()+"");
			// The volume weighs each price in the running average; both values are converted
			// through their string form into floats.
			float volume=Float.parseFloat(fsData.getM_lTotal()+"");
			float Timesum=price*volume;//金额turnover
			Sumturnover=Sumturnover+Timesum;
			Sumvolume=Sumvolume+volume;
			// Cumulative turnover / cumulative volume. While the total volume is still 0 this is
			// 0/0 = NaN, and the NaN is stored in listjunjia as well.
			Averageprice=Sumturnover/Sumvolume;//均价
			listjunjia.add(Averageprice);
			
			float upperYellowStopY = (float) (uperBottom - (Averageprice + uperHalfHigh - initialWeightedIndex) * uperRate);
			
			
			// A segment needs a previous point, so the first sample only sets the start
			// coordinates.
			if (index != 0){
				
				//画价格线
				paint.setColor(Color.parseColor("#ff6600")); 
				paint.setStrokeWidth(3); 
				canvas.drawLine(upperWhiteStartX, upperWhiteStartY, dataSpacing * index + 3, upperWhiteStopY, paint);
				
				
				//画均价线
				paint.setColor(Color.parseColor("#95B003")); 
				canvas.drawLine(upperYellowStartX, upperYellowStartY, 3+dataSpacing * index, upperYellowStopY, paint);
			
			}
			// x = dataSpacing * index + 3, the same x the segment just ended at, so the next
			// segment joins it.
			upperWhiteStartX = dataSpacing * index+3;
			upperWhiteStartY = upperWhiteStopY;
			upperYellowStartX = dataSpacing * index+3;
			upperYellowStartY = upperYellowStopY;
			
			
		}
		
		//均价显示
				Paint paint2 = new Paint(); 
				paint2.setColor(Color.parseColor("#95B003"));
				paint2.setStrokeWidth(3);
				paint2.setTextSize(DensityUtil.sp2px(getContext(), 9f));
				int pingmu=getWidth();
				float gaodu=getHeight();
				// Shows the average after the last drawn point, placed at fixed fractions of the
				// view size.
				canvas.drawText("均价：",  pingmu/2.5f, gaodu/32.0f, paint2); 
				DecimalFormat df = new DecimalFormat("0.00");
				String averageText=Averageprice+"";
				// Skips the value while the average is NaN, which happens when every drawn point
				// has zero volume.
				if(!"NaN".equals(averageText)){
				if("-32512".equals(codetype+"")){
					String averageLabel=DoubleUtil.getDoubleToStringFour(Double.parseDouble(averageText));
					canvas.drawText(averageLabel,  pingmu/2.1f, gaodu/32.0f, paint2); 
				} else {
				  // Builds the BigDecimal from the float's decimal string and prints it with
				  // exactly two decimals.
				  String averageLabel =  df.format(new BigDecimal(averageText));
				  canvas.drawText(averageLabel,  pingmu/2.1f, gaodu/32.0f, paint2); 
					
				}
				}	
			
	}


	/**
	 * Any touch other than a rejected edge touch returns true so the view keeps getting the rest
	 * of the gesture. Lifting, cancelling or leaving hides the box.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				
				// Uses the raw screen X as it stands for both the crosshair position and the index
				// lookup.
				touchX = event.getRawX();
				
				// A touch within 2 px of either side of the view width is rejected without
				// changing showDetails or redrawing.
				if (touchX < 2 || touchX > getWidth() - 2){
					return false;
				}
				
				showDetails = true;
				postInvalidate();
				
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				
				// Clears the flag and redraws, so the crosshair and box go away when the finger lifts.
				showDetails = false;
				postInvalidate();
				break;
				
			default:
				break;
				}
			return true;
			}
	
	
	
	/** 设置数据列表 **/
	public void setTimesList(List<TimeShare> timesList,String open_close_time,double m_lPreClose1,double preclose,String hislen,String index,double pinzhongbeishu,String codetype)
	{
			// A null or empty list is ignored, and the data and scales from the previous call stay
			// in place.
			if (timesList == null || timesList.size() <= 0){
				return;
			}

			this.m_lPreClose1=m_lPreClose1;
			this.timesList = timesList;
			this.open_close_time=open_close_time;
			this.preclose=preclose;
			this.index=index;
			this.hislen=hislen;
			this.pinzhongbeishu=pinzhongbeishu;
			this.codetype=codetype;
			TimeShare fsDataFirst = timesList.get(0);
			// Only index values "200" and "100" recompute the base, span and lowerHigh and request
			// a redraw. Any other value just stores the new fields, and the next draw uses the old
			// scales.
			if(index!=null){
				if(index.equals("200")){
					
					// Base = m_lPreClose1 / pinzhongbeishu, for example 350000 / 100 = 3500.
					double initialWeightedIndex1=m_lPreClose1/pinzhongbeishu;
					double minPrice = BasicUtils.getMin(BasicUtils.getList(timesList));// 最低价
					double maxPrice = BasicUtils.getMax(BasicUtils.getList(timesList));// 最高价
					// lowerHigh starts from the first price truncated toward zero, and the loop
					// below raises it to the largest truncated price.
					float c = (int) Float.parseFloat(timesList.get(0).getM_lNewPrice()+"");
					
					initialWeightedIndex = initialWeightedIndex1;
					lowerHigh = c;
					for (int index1 = 1; index1 < timesList.size() && index1 < DATA_MAX_COUNT; index1++){
						fsDataFirst = timesList.get(index1);
						c = (int) Float.parseFloat(fsDataFirst.getM_lNewPrice()+"");
						// uperHalfHigh is not reset first, so across calls it keeps the larger of
						// its old value and the new deviation. With a single-element list the loop
						// body does not run and the span stays unchanged.
						uperHalfHigh = uperHalfHigh > Math.abs(minPrice - initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(minPrice - initialWeightedIndex);	
						uperHalfHigh = uperHalfHigh > Math.abs(maxPrice - initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(maxPrice - initialWeightedIndex);
						lowerHigh = lowerHigh > c ? lowerHigh : c;
					}
					// postInvalidate can be called from any thread; the scales above are in place
					// before the redraw reads them.
					postInvalidate();
				}else if(index.equals("100")){
					// Uses preclose directly as the base, with no division by pinzhongbeishu.
					double initialWeightedIndex1=preclose;
				
					double minPrice = BasicUtils.getMin(BasicUtils.getList(timesList));// 最低价
					double maxPrice = BasicUtils.getMax(BasicUtils.getList(timesList));// 最高价
					float c = (int) Float.parseFloat(timesList.get(0).getM_lNewPrice()+"");
					
					initialWeightedIndex = initialWeightedIndex1;
					lowerHigh = c;
					for (int index2 = 1; index2 < timesList.size() && index2 < DATA_MAX_COUNT; index2++){
						fsDataFirst = timesList.get(index2);
						c = (int) Float.parseFloat(fsDataFirst.getM_lNewPrice()+"");
						uperHalfHigh = uperHalfHigh > Math.abs(minPrice - initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(minPrice - initialWeightedIndex);	
						uperHalfHigh = uperHalfHigh > Math.abs(maxPrice - initialWeightedIndex) ? uperHalfHigh : (float) Math.abs(maxPrice - initialWeightedIndex);
						lowerHigh = lowerHigh > c ? lowerHigh : c;
					}
					postInvalidate();
				
				}
			}
	}
	
}
