// Stand-in for taptwo's ViewFlow: a horizontal row of the adapter's views, one screen wide each, switched by swipe or snapToScreen.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

public class ViewFlow extends ViewGroup {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private ViewSwitchListener mViewSwitchListener;
	private int mCurrentScreen;
	private final int mTouchSlop;
	private float mDownX;
	private int mDownScrollX;
	private boolean mDragging;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	// Builds one child per adapter item and shows the given one.
	public void setAdapter(Adapter adapter, int initialPosition) {
		mAdapter = adapter;
		removeAllViews();
		// Every adapter item gets its view built here at once, and none is ever recycled; taptwo's
		// ViewFlow keeps only the views within its side buffer of the current screen loaded.
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		if (adapter.getCount() > 0) {
			snapToScreen(initialPosition);
		}
	}

	public int getViewsCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void snapToScreen(int whichScreen) {
		mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// The move to the screen happens in one jump and the listener runs straight away, where
		// taptwo's ViewFlow animates the scroll with a Scroller.
		scrollTo(mCurrentScreen * getWidth(), 0);
		if (mViewSwitchListener != null && getChildCount() > 0) {
			mViewSwitchListener.onSwitched(getChildAt(mCurrentScreen), mCurrentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(mCurrentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownScrollX = getScrollX();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo((int) Math.max(0, Math.min(max, mDownScrollX + mDownX - ev.getX())), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A swipe over a third of the width moves one screen; a shorter one springs back.
			float dx = ev.getX() - mDownX;
			int step = Math.abs(dx) > getWidth() / 3 ? (dx < 0 ? 1 : -1) : 0;
			snapToScreen(mCurrentScreen + step);
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
