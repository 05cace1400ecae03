/*
 * A plain TextView whose setMText only forwards to setText, so the title shows exactly as passed.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文章标题：中英文混排的文字
 */
public class MTextView extends TextView {

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置标题文字
	public void setMText(CharSequence text) {
		setText(text);
	}
}
