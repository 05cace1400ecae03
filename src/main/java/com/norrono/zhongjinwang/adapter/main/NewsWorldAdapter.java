/*
 * Adds a thumbnail to the home-page news binding. After the parent fills title and source in the
 * world-news layout, this class dims the image in night mode. It then asks an asynchronous loader
 * for the first image URL.
 */
package com.norrono.zhongjinwang.adapter.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;

import java.util.List;

/**
 * 首页世界新闻：图片、标题、来源
 */
public class NewsWorldAdapter extends NewsHotAdapter {
	private AsyncBitmapLoader asyn;

	public NewsWorldAdapter(Context context, List<News_List> news_Lists) {
		super(context, news_Lists, R.layout.main_world_item);
		this.asyn = new AsyncBitmapLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_world_icon);
		// Alpha 77 of 255, about 30% opacity, dims the thumbnail at night. 255 is fully opaque.
		icon.setImageAlpha(AboutController.getNightModle(context) ? 77 : 255);
		// Only the part of Art_Image before the first "|" is loaded. A value with no "|" is used
		// whole.
		Bitmap bitmap = asyn.loaderBitmap(icon, news_Lists.get(position).getArt_Image().split("\\|")[0], new ImageCallBack() {
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}, 1);
		// Both the direct return and the callback apply the bitmap only when it is non-null.
		// Otherwise the icon keeps whatever image it already had.
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		}
		return view;
	}
}
