// Stand-in for Baidu's route search: answers each request with the straight line from start to end, via the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener mListener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	/**
	 * Every search here reports NO_ERROR with exactly one straight-line route, whereas Baidu's
	 * service can return errors or several routes.
	 */
	public boolean masstransitSearch(MassTransitRoutePlanOption option) {
		final MassTransitRouteResult result = new MassTransitRouteResult(
				new MassTransitRouteLine(option.mFrom.mLocation, option.mTo.mLocation));
		mHandler.post(() -> mListener.onGetMassTransitRouteResult(result));
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult(
				new DrivingRouteLine(option.mFrom.mLocation, option.mTo.mLocation));
		mHandler.post(() -> mListener.onGetDrivingRouteResult(result));
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult(
				new WalkingRouteLine(option.mFrom.mLocation, option.mTo.mLocation));
		mHandler.post(() -> mListener.onGetWalkingRouteResult(result));
		return true;
	}

	// 销毁后不再回调未送达的结果
	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
