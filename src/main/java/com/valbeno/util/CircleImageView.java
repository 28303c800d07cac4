/*
 * Circle avatar view that adds nothing to RoundImageView beyond forwarding the two constructors.
 */
package com.valbeno.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
