/*
 * Draws the grid behind the K-line chart and the row of lower-indicator tabs, and turns touches in
 * that row into tab selections. layoutChart places the lower area's top a quarter of the way up
 * from height - 4 and stacks the tab band and the time band above it. It runs on each size change
 * and each draw, so the layout fields and getters follow the current height. type is only stored
 * for callers and does not affect drawing here.
 */
package com.norrono.zhongjinwang.view.marke.billzidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * K线图的底图：顶部 22 像素的标题行，上方K线区（4 格纬线，K线从 y = 26 画起，到 UPER_CHART_BOTTOM），
 * 其下为时间刻度带和下方指标的标签带，下方指标区从 LOWER_CHART_TOP 到 getHeight() - 4。
 * 点击标签带时回调 OnTabClickListener。getType() 为上方叠加的指标（"MA" 或 "BOLL"），默认 "MA"。
 */
public class MyGridChart_k extends View {
	private static final int BACKGROUND_COLOR = Color.parseColor("#18191e");
	private static final int BORDER_COLOR = Color.parseColor("#44454d");
	private static final int GRID_COLOR = Color.parseColor("#2b2c33");
	private static final int TAB_TEXT_COLOR = Color.parseColor("#9a9aa5");
	private static final int TAB_SELECTED_COLOR = Color.parseColor("#ff6600");
	private static final float TITLE_HEIGHT = 24;// 标题行，K线区上边
	private static final float TIME_HEIGHT = 26;// 时间刻度带
	private static final float TAB_HEIGHT = 44;// 指标标签带
	private static final int LONGITUDE_NUM = 4;

	/** 下方指标标签的点击 */
	public interface OnTabClickListener {
		void onTabClick(int index);
	}

	private OnTabClickListener onTabClickListener;
	private String[] lowerChartTabTitles;
	/**
	 * Index of the highlighted tab; it stays 0 until a tab is touched.
	 */
	private int selectedTab;
	private String type = "MA";
	/** 上方K线区的底边 */
	protected float UPER_CHART_BOTTOM;
	/** 下方指标区的上边 */
	protected float LOWER_CHART_TOP;

	public MyGridChart_k(Context context) {
		super(context);
	}

	public MyGridChart_k(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridChart_k(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	public String[] getLowerChartTabTitles() {
		return lowerChartTabTitles;
	}

	public void setLowerChartTabTitles(String[] lowerChartTabTitles) {
		this.lowerChartTabTitles = lowerChartTabTitles;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getUperChartHeight() {
		return UPER_CHART_BOTTOM - TITLE_HEIGHT;
	}

	/** 上方K线区纬线的间距 */
	public float getLatitudeSpacing() {
		return getUperChartHeight() / 4;
	}

	private void layoutChart(int height) {
		// For a height of 400: 396 - 99 - 1 = 296 for the lower top, then 296 - 44 - 26 = 226 for
		// the upper bottom, so the upper area is 202 high and its grid rows are 50.5 apart.
		LOWER_CHART_TOP = height - 4 - (height - 4) / 4f - 1;
		UPER_CHART_BOTTOM = LOWER_CHART_TOP - TAB_HEIGHT - TIME_HEIGHT;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutChart(h);
	}

	/** 点在标签带上时回调所点的标签并返回 true，否则返回 false */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tab band is the TAB_HEIGHT strip just above LOWER_CHART_TOP, which runs from 252 to
		// 296 in the 400 example.
		float tabTop = LOWER_CHART_TOP - TAB_HEIGHT;
		if (lowerChartTabTitles != null && lowerChartTabTitles.length > 0 && event.getY() >= tabTop
				&& event.getY() <= LOWER_CHART_TOP) {
			// Tabs split the width evenly: on a 480-wide view with four titles, x = 250 gives 250
			// / 120, which is index 2.
			int index = (int) (event.getX() / ((float) getWidth() / lowerChartTabTitles.length));
			if (index >= 0 && index < lowerChartTabTitles.length) {
				// The action type is not checked, so down, each move and up inside the band each
				// call onTabClick.
				selectedTab = index;
				if (onTabClickListener != null) {
					onTabClickListener.onTabClick(index);
				}
				postInvalidate();
				return true;
			}
		}
		// Returning false outside the band, including on down, means the rest of that gesture is
		// not delivered to this view.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		layoutChart(getHeight());
		float width = getWidth();
		float lowerBottom = getHeight() - 3;
		canvas.drawColor(BACKGROUND_COLOR);

		Paint grid = new Paint();
		grid.setColor(GRID_COLOR);
		for (int k = 1; k < 4; k++) {
			canvas.drawLine(1, UPER_CHART_BOTTOM - getLatitudeSpacing() * k, width - 1,
					UPER_CHART_BOTTOM - getLatitudeSpacing() * k, grid);
		}
		for (int k = 1; k < LONGITUDE_NUM; k++) {
			float x = width / LONGITUDE_NUM * k;
			// Vertical lines start at TITLE_HEIGHT, the top of the upper area, and split the width
			// into four columns.
			canvas.drawLine(x, TITLE_HEIGHT, x, UPER_CHART_BOTTOM, grid);
			canvas.drawLine(x, LOWER_CHART_TOP, x, lowerBottom, grid);
		}

		Paint border = new Paint();
		border.setColor(BORDER_COLOR);
		border.setStyle(Paint.Style.STROKE);
		canvas.drawRect(1, TITLE_HEIGHT, width - 1, UPER_CHART_BOTTOM, border);
		canvas.drawRect(1, LOWER_CHART_TOP, width - 1, lowerBottom, border);

		// 下方指标的标签带，选中的标签高亮
		if (lowerChartTabTitles != null && lowerChartTabTitles.length > 0) {
			float tabTop = LOWER_CHART_TOP - TAB_HEIGHT;
			float tabWidth = width / lowerChartTabTitles.length;
			Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
			text.setTextSize(24);
			text.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < lowerChartTabTitles.length; i++) {
				if (i == selectedTab) {
					Paint selected = new Paint();
					selected.setColor(TAB_SELECTED_COLOR);
					// The selected tab gets a 3-pixel bar just above the lower area, as well as
					// highlighted text.
					canvas.drawRect(tabWidth * i + 4, LOWER_CHART_TOP - 4, tabWidth * (i + 1) - 4, LOWER_CHART_TOP - 1,
							selected);
				}
				text.setColor(i == selectedTab ? TAB_SELECTED_COLOR : TAB_TEXT_COLOR);
				// The text baseline sits 8 pixels below the middle of the band.
				canvas.drawText(lowerChartTabTitles[i], tabWidth * i + tabWidth / 2, tabTop + TAB_HEIGHT / 2 + 8, text);
				canvas.drawLine(tabWidth * (i + 1), tabTop + 8, tabWidth * (i + 1), LOWER_CHART_TOP - 8, border);
			}
		}
	}
}
