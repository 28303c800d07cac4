/*
 * Loads remote images into an ImageView through the application-wide LazyImageLoader.
 */
package com.valbeno.doctoronline.basic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valbeno.ValbeNoApplication;
import com.valbeno.doctoronline.DoctorInfoBean;
import com.valbeno.imagecache.LazyImageLoader;

public class SimpleImageLoader {
	
	public static void display(ImageView imageView, String url) {
		// Whatever get returns is set on the view immediately; a later refresh through the
		// callback may replace it.
		Bitmap bitmap = ValbeNoApplication.mImageLoader.get(url, createImageViewCallback(imageView, url));
		imageView.setImageBitmap(bitmap);
	}
	
	public static LazyImageLoader.ImageLoaderCallback createImageViewCallback(final ImageView imageView, final String url) {
		return new LazyImageLoader.ImageLoaderCallback() {
			
			@Override
			public void refresh(String url, Bitmap bitmap) {
				// The view's tag must be a DoctorInfoBean or null, or this cast throws. The bitmap
				// is applied only when the delivered url equals the tag's PhotoUrl, so a view now
				// tagged with a different photo keeps its own image.
				DoctorInfoBean docInfo = (DoctorInfoBean) imageView.getTag();
				if (docInfo != null && docInfo.PhotoUrl != null) {
					if (url.equals(docInfo.PhotoUrl)) {
						imageView.setImageBitmap(bitmap);
					}
				}
				
			}
		};
		
	}
}
