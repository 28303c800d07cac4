/*
 * Dims a view to the given alpha while it is pressed and restores full opacity when the touch ends
 * or is cancelled, giving tap feedback.
 */
package com.valbeno.customview;

import android.view.MotionEvent;
import android.view.View;

//给布局添加透明度，以便点击后给用户反馈
public class HCOnTouchdownView {
	public static void OnTouchdown(View v,final float alpha) {
		v.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (android.os.Build.VERSION.SDK_INT >= 11) {// 仅在Android3.0以上生效
								v.setAlpha(alpha);
							}
							break;
						case MotionEvent.ACTION_MOVE:
							break;
						case MotionEvent.ACTION_CANCEL:
							if (android.os.Build.VERSION.SDK_INT >= 11) {
								v.setAlpha((float) 1);
							}
							break;
						case MotionEvent.ACTION_UP:
							if (android.os.Build.VERSION.SDK_INT >= 11) {
								v.setAlpha((float) 1);
							}
							break;
						}
						// Returning false leaves the event unconsumed, so the view's own touch and
						// click handling still runs.
						return false;
					}
		});
	}
}
