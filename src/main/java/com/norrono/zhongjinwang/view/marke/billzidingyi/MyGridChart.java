/*
 * Draws only the grid of the time-share chart. The height is split into an optional title row, the
 * upper price area, a time band, an optional tab band, and a lower area that takes a quarter of
 * what remains. The getters expose that split so other drawing can place data. UPER_CHART_BOTTOM
 * is set in onSizeChanged and again in onDraw, so the upper-area getters reflect the current flags
 * only after one of those runs.
 */
package com.norrono.zhongjinwang.view.marke.billzidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分时图的底图：深色背景、上方价格区（4 格纬线）、8 格经线、时间刻度带、下方成交量区。
 * 上方价格区从 getUperChartHeight() 高处到 UPER_CHART_BOTTOM，下方区到 getHeight() - 3。
 */
public class MyGridChart extends View {
	private static final int BACKGROUND_COLOR = Color.parseColor("#18191e");
	private static final int BORDER_COLOR = Color.parseColor("#44454d");
	private static final int GRID_COLOR = Color.parseColor("#2b2c33");
	private static final float TITLE_HEIGHT = 22;// 顶部标题行
	private static final float TIME_HEIGHT = 26;// 时间刻度带
	private static final float TAB_HEIGHT = 40;// 下方指标标签带
	private static final int LONGITUDE_NUM = 8;

	private boolean showLowerChartTabs = true;
	private boolean showTopTitles = true;
	/** 上方价格区的底边 */
	protected float UPER_CHART_BOTTOM;

	public MyGridChart(Context context) {
		super(context);
	}

	public MyGridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 是否在时间刻度带和下方区之间留出指标标签带 */
	public void setShowLowerChartTabs(boolean showLowerChartTabs) {
		this.showLowerChartTabs = showLowerChartTabs;
	}

	/** 是否在顶部留出标题行 */
	public void setShowTopTitles(boolean showTopTitles) {
		this.showTopTitles = showTopTitles;
	}

	private float topHeight() {
		return showTopTitles ? TITLE_HEIGHT : 0;
	}

	private float tabHeight() {
		return showLowerChartTabs ? TAB_HEIGHT : 0;
	}

	public float getLowerChartHeight() {
		// For example, a height of 400 with the title and tabs shown gives (400 - 3 - 22 - 26 -
		// 40) / 4 = 77.25.
		return (getHeight() - 3 - topHeight() - TIME_HEIGHT - tabHeight()) / 4;
	}

	public float getUperChartHeight() {
		return UPER_CHART_BOTTOM - topHeight() - 1;
	}

	/** 上方价格区纬线的间距 */
	public float getLatitudeSpacing() {
		return getUperChartHeight() / 4;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With that example the bottom is 400 - 3 - 77.25 - 26 - 40 = 253.75, and
		// getUperChartHeight gives 253.75 - 22 - 1 = 230.75.
		UPER_CHART_BOTTOM = h - 3 - getLowerChartHeight() - TIME_HEIGHT - tabHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputed here so that a flag changed after the last size change is used when drawing.
		UPER_CHART_BOTTOM = getHeight() - 3 - getLowerChartHeight() - TIME_HEIGHT - tabHeight();
		float width = getWidth();
		float upperTop = UPER_CHART_BOTTOM - getUperChartHeight();
		float lowerTop = getHeight() - 3 - getLowerChartHeight();
		float lowerBottom = getHeight() - 3;
		canvas.drawColor(BACKGROUND_COLOR);

		Paint grid = new Paint();
		grid.setColor(GRID_COLOR);
		for (int k = 1; k < 4; k++) {
			canvas.drawLine(1, UPER_CHART_BOTTOM - getLatitudeSpacing() * k, width - 1,
					UPER_CHART_BOTTOM - getLatitudeSpacing() * k, grid);
		}
		// The lower area gets only one middle line.
		canvas.drawLine(1, (lowerTop + lowerBottom) / 2, width - 1, (lowerTop + lowerBottom) / 2, grid);
		for (int k = 1; k < LONGITUDE_NUM; k++) {
			// Eight equal columns: on a 480-wide view the seven inner lines fall every 60 pixels.
			float x = width / LONGITUDE_NUM * k;
			canvas.drawLine(x, upperTop, x, UPER_CHART_BOTTOM, grid);
			canvas.drawLine(x, lowerTop, x, lowerBottom, grid);
		}

		Paint border = new Paint();
		border.setColor(BORDER_COLOR);
		border.setStyle(Paint.Style.STROKE);
		canvas.drawRect(1, upperTop, width - 1, UPER_CHART_BOTTOM, border);
		canvas.drawRect(1, lowerTop, width - 1, lowerBottom, border);
	}
}
