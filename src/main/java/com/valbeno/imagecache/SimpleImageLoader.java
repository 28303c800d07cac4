/*
 * Binds a URL to an ImageView through the application's shared LazyImageLoader: the view shows the
 * cached bitmap, or is cleared while loading, and the callback fills it in once the download ends.
 */
package com.valbeno.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valbeno.ValbeNoApplication;

public class SimpleImageLoader {

	/**
	 * 先显示缓存中的图片（加载中为空），下载完成后由回调填入
	 */
	public static void display(ImageView imageView, String url) {
		Bitmap bitmap = ValbeNoApplication.mImageLoader.get(url, createImageViewCallback(imageView, url));
		imageView.setImageBitmap(bitmap);
	}

	public static LazyImageLoader.ImageLoaderCallback createImageViewCallback(final ImageView imageView, final String url) {
		// The URL tag lets the callback drop a late download when the same view, such as a reused
		// list row, has since been bound to another URL.
		imageView.setTag(url);
		return new LazyImageLoader.ImageLoaderCallback() {

			@Override
			public void refresh(String url, Bitmap bitmap) {
				if (url != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		};
	}
}
