/*
 * Loads bitmaps by URL, backed by an in-memory map. get returns a cached bitmap at once; otherwise
 * it queues a download on a two-thread pool and returns null. A finished download is stored in the
 * map under its URL, and the caller's callback then runs on the main thread, so it can update
 * views. The map is shared by the calling thread and the worker threads, and every read and write
 * of it holds its lock.
 */
package com.valbeno.imagecache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * 图片异步加载：命中缓存直接返回，否则后台下载后通过回调刷新
 */
public class LazyImageLoader {

	/**
	 * Entries are never removed, so each downloaded bitmap stays in memory for the loader's
	 * lifetime.
	 */
	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface ImageLoaderCallback {
		void refresh(String url, Bitmap bitmap);
	}

	public Bitmap get(final String url, final ImageLoaderCallback callback) {
		if (url == null || url.length() == 0) {
			return null;
		}
		synchronized (mCache) {
			if (mCache.containsKey(url)) {
				return mCache.get(url);
			}
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download is not cached and the callback never runs, so a later get for
				// the same URL tries again.
				if (bitmap == null) {
					return;
				}
				synchronized (mCache) {
					mCache.put(url, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.refresh(url, bitmap);
						}
					}
				});
			}
		});
		return null;
	}

	/**
	 * Returns null on any exception, including a 10-second connect or read timeout; a stream that
	 * BitmapFactory cannot decode also yields null.
	 */
	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
