// Stand-in for jfeinstein's SlidingMenu library: a menu frame behind, the content frame in front, which slides right to show the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mBehindOffset;
	private boolean mMenuShowing;
	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX;
	private float mDownTranslation;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(View.INVISIBLE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// The menu is always on the left.
	public void setMode(int mode) {
	}

	// The content is always dragged open from its left margin, or shut from anywhere while open.
	public void setTouchModeAbove(int mode) {
	}

	// The menu is as wide as the screen less this offset; the content keeps the offset in view.
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getContext().getResources().getDimensionPixelSize(resId);
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.rightMargin = mBehindOffset;
		mBehind.setLayoutParams(lp);
		requestLayout();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * This jumps straight to the open position, while the library's showMenu animates the slide.
	 */
	public void showMenu() {
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		mAbove.setTranslationX(menuX());
	}

	/**
	 * This likewise shuts at once, without the library's animation.
	 */
	public void showContent() {
		mMenuShowing = false;
		mAbove.setTranslationX(0);
		mBehind.setVisibility(View.INVISIBLE);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int menuX() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mAbove.setTranslationX(mMenuShowing ? menuX() : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownTranslation = mAbove.getTranslationX();
			mDragging = false;
			// A tap on the content beside an open menu closes the menu.
			return mMenuShowing && mDownX >= mDownTranslation;
		case MotionEvent.ACTION_MOVE:
			boolean fromEdge = mMenuShowing || mDownX <= mMarginWidth;
			if (fromEdge && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mMenuShowing ? mDownX >= mAbove.getTranslationX() : mDownX <= mMarginWidth;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				float x = Math.max(0, Math.min(menuX(), mDownTranslation + ev.getX() - mDownX));
				mBehind.setVisibility(View.VISIBLE);
				mAbove.setTranslationX(x);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The menu settles by position alone: past half of menuX it opens, otherwise it shuts,
			// so with a 1080 px view and a 160 px offset the cut is at 460 px. The library also
			// weighs fling speed and animates.
			if (!mDragging || mAbove.getTranslationX() < menuX() / 2) {
				showContent();
			} else {
				showMenu();
			}
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
