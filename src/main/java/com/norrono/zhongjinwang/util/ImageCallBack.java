/*
 * Lets the loader hand each finished image back together with its target view.
 */
package com.norrono.zhongjinwang.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片下载完成后的回调（在主线程调用，下载失败时 bitmap 为 null）
 */
public interface ImageCallBack {
	void imageLoader(ImageView imageView, Bitmap bitmap);
}
