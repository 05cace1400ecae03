/*
 * A single-line TextView whose next() slides the text up from one view height below while fading
 * it in over 400 ms; call it after setting the new text.
 */
package com.norrono.zhongjinwang.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cc.touleme.R;

/**
 * 首页快讯滚动文字（白天）：next() 让下一条从下方滚入
 */
public class AnimTextView extends TextView {

	public AnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		// textColor() runs during construction, so an override must not rely on subclass fields.
		setTextColor(getResources().getColor(textColor()));
	}

	protected int textColor() {
		return R.color.text_main_watch;
	}

	// 切换动画
	public void next() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0, 0, getHeight(), 0));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(400);
		startAnimation(set);
	}
}
