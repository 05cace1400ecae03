/*
 * Returns a cached bitmap at once when possible; otherwise starts a thread that downloads into the
 * file cache, decodes, and calls back on the main thread. Memory entries are soft references, so
 * the system may clear them under memory pressure and the next call falls back to the file.
 * Original and thumbnail requests share one cached file but keep separate memory entries.
 */
package com.norrono.zhongjinwang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片：先取内存缓存，再取本地缓存（缓存目录下的 iamge 文件夹），都没有时在后台下载
 */
public class AsyncBitmapLoader {
	private static final int THUMB_SIZE = 240;// 缩略图的最大边长（像素）
	/**
	 * Touched by loaderBitmap and by callbacks posted to the main thread, and a HashMap is not
	 * synchronized, so calls to loaderBitmap belong on the main thread as well.
	 */
	private final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncBitmapLoader(Context context) {
		cacheDir = new File(context.getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge");
	}

	/**
	 * 已缓存时直接返回图片；否则返回 null，下载完成后交给 imageCallBack
	 *
	 * @param flag 0 原图，1 缩略图
	 */
	public Bitmap loaderBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack,
			final int flag) {
		// Prefixing flag keeps the original and thumbnail of one URL apart, as keys "0" + URL and
		// "1" + URL.
		final String key = flag + imageURL;
		SoftReference<Bitmap> reference = imageCache.get(key);
		Bitmap cached = reference == null ? null : reference.get();
		if (cached != null) {
			return cached;
		}
		final File file;
		try {
			// URL-encoding turns the whole URL into one flat file name inside cacheDir.
			file = new File(cacheDir, URLEncoder.encode(imageURL, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
		if (file.exists()) {
			Bitmap bitmap = decode(file, flag);
			if (bitmap != null) {
				imageCache.put(key, new SoftReference<Bitmap>(bitmap));
				return bitmap;
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(imageURL, file) ? decode(file, flag) : null;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							imageCache.put(key, new SoftReference<Bitmap>(bitmap));
						}
						// The callback runs even when the download or decode failed, then with a
						// null bitmap.
						imageCallBack.imageLoader(imageView, bitmap);
					}
				});
			}
		}.start();
		return null;
	}

	// 下载到本地缓存文件
	private boolean download(String imageURL, File file) {
		File part = null;
		try (InputStream in = HttpUtils.getInputStream(imageURL)) {
			if (in == null) {
				return false;
			}
			cacheDir.mkdirs();
			// Writing to a temp file and renaming it means file.exists() never sees a half-written
			// download.
			part = File.createTempFile("download", ".part", cacheDir);
			try (OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
			return part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			if (part != null) {
				part.delete();
			}
			return false;
		}
	}

	// 缩略图按比例缩小到最大边长不超过 THUMB_SIZE
	private Bitmap decode(File file, int flag) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (flag == 1) {
			options.inJustDecodeBounds = true;
			decodeStream(file, options);
			int size = Math.max(options.outWidth, options.outHeight);
			options.inSampleSize = 1;
			// Example: a 1000×600 image raises inSampleSize to 2, then 4 (1000 / 4 = 250 ≥ 240),
			// and stops before 8 (125), so it decodes at 250×150.
			while (size / (options.inSampleSize * 2) >= THUMB_SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		return decodeStream(file, options);
	}

	private static Bitmap decodeStream(File file, BitmapFactory.Options options) {
		try (InputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			return null;
		}
	}
}
