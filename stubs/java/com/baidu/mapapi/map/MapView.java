// Stand-in for Baidu's map view: a plain FrameLayout that keeps its map's overlays; no map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap mMap;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 地图面、标志、缩放按钮三个子视图的位置（应用会移除第三个）
		for (int i = 0; i < 3; i++) {
			addView(new View(context));
		}
		mMap = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/**
	 * Empty here; the real view drives its map's lifecycle.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	// 点击地图：点中标记时回调标记点击，否则回调地图点击
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mMap.onTap(event.getX(), event.getY());
		}
		return true;
	}
}
