/*
 * A LinearLayout subclass with only the XML inflation constructor, so layouts can name it by its
 * own class.
 */
package com.valbeno.healthrecord.favorate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 历史对比页的LinearLayout
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
