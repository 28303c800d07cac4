/*
 * Defines a keyed bitmap cache with get and put.
 */
package com.valbeno.imagecache;

import android.graphics.Bitmap;

import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

public interface ImageCache {

    /**
     * Built once when first read, from the application context, which must already be set by then.
     */
    public static Bitmap mDefaultBitmap = ImageManager.drawableToBitmap(ValbeNoApplication.mContext
            .getResources().getDrawable(R.drawable.pic_default_bg));

    public Bitmap get(String key);

    public void put(String key, Bitmap value);

}
