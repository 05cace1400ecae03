/*
 * On every touch event it dispatches, asks its ancestors not to intercept, so an enclosing list
 * cannot take over a swipe that starts on the pager.
 */
package com.norrono.zhongjinwang.view.marke;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在列表里的 ViewPager：手指在它上面时不让外层列表拦截滑动
 */
public class My_childViewPager extends ViewPager {

	public My_childViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
