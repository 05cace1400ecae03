/*
 * Draws the text line by line in place of TextView's own drawing, using the existing Layout only
 * for line breaks and baselines. Lines that end a paragraph keep their natural spacing, and every
 * other line spreads its characters across the full content width.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：除段落的最后一行外，每行的字间距拉开到占满整行
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		// Before the first layout there are no lines to split, so the normal drawing is used.
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int lines = Math.min(layout.getLineCount(), getMaxLines());
		for (int i = 0; i < lines; i++) {
			String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
			// A line counts as last if it is the final layout line or ends its paragraph with a
			// newline.
			boolean last = i == layout.getLineCount() - 1 || line.endsWith("\n");
			line = line.replace("\n", "");
			float x = getCompoundPaddingLeft();
			float y = getExtendedPaddingTop() + layout.getLineBaseline(i);
			int count = line.codePointCount(0, line.length());
			if (last || count < 2) {
				canvas.drawText(line, x, y, paint);
				continue;
			}
			// 多出的宽度平均分到字与字之间
			float gap = (width - paint.measureText(line)) / (count - 1);
			for (int c = 0; c < line.length();) {
				// The loop steps by code point, so a surrogate pair is drawn as one character.
				int n = Character.charCount(line.codePointAt(c));
				String ch = line.substring(c, c + n);
				canvas.drawText(ch, x, y, paint);
				x += paint.measureText(ch) + gap;
				c += n;
			}
		}
	}
}
