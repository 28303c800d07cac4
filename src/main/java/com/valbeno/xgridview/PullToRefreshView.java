/*
 * A vertical LinearLayout that watches gestures on their way to its first child and starts a
 * refresh when a gesture ends at an edge. A finger lifted more than PULL_DISTANCE below its
 * touch-down point, with the child unable to scroll further up, starts a header refresh. A lift
 * that far above, with the child unable to scroll down, starts a footer load. Each refresh marks
 * its state REFRESHING and calls its listener. The caller must call the matching complete method
 * to return to 0, and loadmoreLock blocks footer loads until a header refresh completes.
 */
package com.valbeno.xgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的容器（内含GridView）
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Compared with raw screen Y, so this is 80 physical pixels, not density-scaled.
	 */
	private static final int PULL_DISTANCE = 80;
	public static final int REFRESHING = 4;

	public int mHeaderState = 0;
	private int mFooterState = 0;
	/**
	 * Set by loadmoreLock and cleared only when a header refresh completes, so footer loads stay
	 * off until the list is reloaded from the top.
	 */
	private boolean mLoadmoreLock = false;
	private float mDownY = -1;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	// 开始下拉刷新
	public void headerRefreshing() {
		mHeaderState = REFRESHING;
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	// 开始加载更多
	public void footerRefreshing() {
		// Ignores a footer gesture while a load is still running or while locked, so the listener
		// never gets overlapping load-more calls.
		if (mLoadmoreLock || mFooterState == REFRESHING) {
			return;
		}
		mFooterState = REFRESHING;
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		mHeaderState = 0;
		// Clearing the lock here means a fresh reload from the top makes load-more possible again.
		mLoadmoreLock = false;
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		mFooterState = 0;
	}

	// 没有更多数据时不再加载
	public void loadmoreLock() {
		mLoadmoreLock = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// dy is positive when the finger moved down. Example: down at 500 and up at 600 gives
			// 100 > 80, so a child already at its top starts a header refresh. Up at 380 gives
			// -120, which starts a footer load if the child cannot scroll down.
			float dy = ev.getRawY() - mDownY;
			// getChildAt(0) is assumed to exist. canScrollVertically(-1) being false means the
			// child is at its top.
			if (dy > PULL_DISTANCE && !getChildAt(0).canScrollVertically(-1)) {
				headerRefreshing();
			} else if (dy < -PULL_DISTANCE && !getChildAt(0).canScrollVertically(1)) {
				footerRefreshing();
			}
			break;
		}
		// Returning false never takes the gesture from the child, so the list keeps scrolling
		// normally while this only observes.
		return false;
	}
}
