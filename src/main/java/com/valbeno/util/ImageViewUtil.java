package com.valbeno.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbeno.imagecache.SimpleImageLoader;

/**
 * 按地址生成一个 width x width 的图片视图
 */
public class ImageViewUtil {

	public static View getImageViewByUrl(Context context, String url, int width) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		SimpleImageLoader.display(imageView, url);
		return imageView;
	}
}
