/*
 * Shows the left arrow while the strip is scrolled away from its start, and the right arrow while
 * more content lies past the right edge; it rechecks after setSomeParam, after every scroll and
 * after every layout.
 */
package com.norrono.zhongjinwang.view.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 标签栏的横向滚动：滚动时按位置显示或隐藏左右两侧的箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View view;
	private ImageView leftImage, rightImage;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.view = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		showAndHideArrow();
	}

	private void showAndHideArrow() {
		// Until setSomeParam supplies the content view, the arrows are left as they are.
		if (view == null) {
			return;
		}
		// view is the scrolled content: content 800 wide in a 480-wide view gives a max of 320, so
		// the right arrow shows while scrollX is below 320; when the content fits, max is not
		// positive and the arrow stays hidden.
		int max = view.getWidth() - getWidth();
		leftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(max > 0 && getScrollX() < max ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow();
	}
}
