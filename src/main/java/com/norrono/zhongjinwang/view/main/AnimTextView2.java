/*
 * Differs from AnimTextView only in the color resource its textColor override returns, which the
 * parent constructor applies.
 */
package com.norrono.zhongjinwang.view.main;

import android.content.Context;
import android.util.AttributeSet;

import cc.touleme.R;

/**
 * 首页快讯滚动文字（夜间）
 */
public class AnimTextView2 extends AnimTextView {

	public AnimTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int textColor() {
		return R.color.night_main_frag_watch_font;
	}
}
