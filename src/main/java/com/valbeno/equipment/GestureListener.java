/*
 * Turns a horizontal fling of more than 50 pixels into a call to left() for a leftward fling or
 * right() for a rightward one. Both return true here, so the fling counts as consumed; other code
 * can override them.
 */
package com.valbeno.equipment;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 左右滑动手势：向左滑调用 left()，向右滑调用 right()
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	public GestureListener(Context context) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling can arrive without a start event; such flings are ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		if (e1.getX() - e2.getX() > 50) {
			return left();
		} else if (e2.getX() - e1.getX() > 50) {
			return right();
		}
		return false;
	}

	public boolean left() {
		return true;
	}

	public boolean right() {
		return true;
	}
}
