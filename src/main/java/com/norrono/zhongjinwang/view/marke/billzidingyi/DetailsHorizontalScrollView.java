package com.norrono.zhongjinwang.view.marke.billzidingyi;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 详情页的周期导航条：左右还有未显示的标签时显示对应的箭头，全部显示得下时两个箭头都隐藏
 */
public class DetailsHorizontalScrollView extends HorizontalScrollView {
	private View rl_nav;
	private ImageView leftImage;
	private ImageView rightImage;
	private int windowWidth;

	public DetailsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** rl_nav 为滚动的内容，left、right 为两侧的箭头 */
	public void setSomeParam(View rl_nav, ImageView leftImage, ImageView rightImage, Activity activity) {
		this.rl_nav = rl_nav;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
		post(new Runnable() {
			public void run() {
				showArrows();
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showArrows();
	}

	private void showArrows() {
		if (rl_nav == null) {
			return;
		}
		int visible = getWidth() > 0 ? getWidth() : windowWidth;
		int scrollX = getScrollX();
		leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(scrollX + visible < rl_nav.getWidth() ? View.VISIBLE : View.GONE);
	}
}
