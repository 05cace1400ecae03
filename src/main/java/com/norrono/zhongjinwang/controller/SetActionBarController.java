/*
 * Replaces the action bar's home icon and title with a caller-supplied view stretched to full
 * width and height. It also sets a left drawable on a title text view.
 */
package com.norrono.zhongjinwang.controller;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SetActionBarController {
	// 用自定义布局作为整个标题栏
	public void setActionbar(View view, ActionBar actionBar) {
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// 设置标题栏文字左侧的图标
	public void setActionBarIcon(TextView textView, int resId) {
		// The zeros for top, right and bottom clear any drawables there. A resId of 0 clears the
		// left one too.
		textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
}
