/*
 * Adds nothing to SyncHorizontalScrollView; the period bar gets the same arrow show-and-hide
 * behavior.
 */
package com.norrono.zhongjinwang.view.marke.billzidingyi;

import android.content.Context;
import android.util.AttributeSet;

import com.norrono.zhongjinwang.view.customview.SyncHorizontalScrollView;

/**
 * 详情页的周期导航条，与资讯标签栏相同：左右还有未显示的标签时显示对应的箭头
 */
public class DetailsHorizontalScrollView extends SyncHorizontalScrollView {

	public DetailsHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
