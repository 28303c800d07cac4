// Stand-in for Baidu's map controller: keeps the map's status, overlays, info window and listeners; nothing is drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView mView;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	MapStatus mStatus = new MapStatus(new LatLng(0, 0), 12f);
	private InfoWindow mInfoWindow;
	private OnMarkerClickListener mMarkerClickListener;
	private OnMapClickListener mMapClickListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChangeStart(MapStatus status, int reason);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mStatus = new MapStatus(update.mTarget != null ? update.mTarget : mStatus.target,
				update.mZoom > 0 ? update.mZoom : mStatus.zoom);
	}

	/**
	 * Applies the new status at once, with no animation, unlike Baidu's map, which animates the
	 * change.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Projection getProjection() {
		return new Projection(mStatus, mView.getWidth(), mView.getHeight());
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		mOverlays.add(overlay);
		return overlay;
	}

	public void clear() {
		mOverlays.clear();
		hideInfoWindow();
	}

	// 信息窗口的视图作为地图视图的子视图显示在它的位置上
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		mInfoWindow = window;
		Point p = getProjection().toScreenLocation(window.mPosition);
		window.mView.setX(p.x);
		window.mView.setY(p.y + window.mYOffset);
		mView.addView(window.mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (mInfoWindow != null) {
			mView.removeView(mInfoWindow.mView);
			mInfoWindow = null;
		}
	}

	/**
	 * Location and traffic layers are ignored here, whereas Baidu's map draws them.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	// 没有拖动手势，地图状态只由应用改变，不回调
	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
	}

	// 地图无需加载，随即回调
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
	}

	void onTap(float x, float y) {
		Projection projection = getProjection();
		for (int i = mOverlays.size() - 1; i >= 0; i--) {
			if (mOverlays.get(i) instanceof Marker && mMarkerClickListener != null) {
				Marker marker = (Marker) mOverlays.get(i);
				Point p = projection.toScreenLocation(marker.getPosition());
				if (Math.abs(p.x - x) <= 30 && Math.abs(p.y - y) <= 30) {
					mMarkerClickListener.onMarkerClick(marker);
					return;
				}
			}
		}
		if (mMapClickListener != null) {
			mMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
		}
	}
}
