/*
 * Captcha generator held as a single shared instance: createBitmap draws a new random digit string
 * on a light gray bitmap, with each digit tilted and colored and with noise lines over them, and
 * getCode returns that string so input can be compared with it. The code field is shared state, so
 * getCode only reflects the latest image and is null before the first createBitmap call.
 */
package com.norrono.zhongjinwang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：随机数字（输入框为电话键盘，只能输数字）
 */
public class Code {
	private static final int WIDTH = 200, HEIGHT = 80, LENGTH = 4, LINES = 4;
	private static Code instance;
	private final Random random = new Random();
	private String code;

	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	// 生成新验证码并画出图片
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(random.nextInt(10));
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			canvas.save();
			// Digit i starts at 15 + i*170/4 with integer division, so the four digits sit at x =
			// 15, 57, 100 and 142; y at 70% of the height puts the baseline near the bottom.
			float x = 15 + i * (WIDTH - 30) / LENGTH, y = HEIGHT * 0.7f;
			// Each digit turns a whole number of degrees in -15..14 around its own baseline point.
			canvas.rotate(random.nextInt(30) - 15, x, y);
			canvas.drawText(code.substring(i, i + 1), x, y, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINES; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	// 最近一次生成的验证码
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel is 0..159, which keeps colors darker than the 238-gray background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
