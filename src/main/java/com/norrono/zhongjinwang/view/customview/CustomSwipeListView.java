/*
 * Adds nothing to XListView; a layout using it gets the same refresh header and load-more footer.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收藏列表：下拉刷新、加载更多的列表
 */
public class CustomSwipeListView extends XListView {

	public CustomSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
