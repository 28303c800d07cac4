/*
 * Walks an activity's view tree when its screen is torn down and detaches each background
 * drawable's callback, so the drawables no longer point back at their views. clearnResource starts
 * from the window's decor view, and unbindDrawables recurses into every child of each ViewGroup.
 */
package com.valbeno;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面资源管理：界面销毁时解除视图与图片的引用
 */
public class HCResourceMngr {

	public static void clearnResource(Activity activity) {
		if (activity == null || activity.getWindow() == null) {
			return;
		}
		// peekDecorView returns null when the window has no decor view yet; unbindDrawables then
		// returns at once.
		unbindDrawables(activity.getWindow().peekDecorView());
	}

	private static void unbindDrawables(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
		}
	}
}
