/*
 * Subclass of the util CircleImageView that only forwards both constructors, so the type can be
 * used from this package.
 */
package com.valbeno.smartqa;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class CircleImageView extends com.valbeno.util.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
