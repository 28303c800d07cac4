package com.valbeno.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 循环滚动的文字（首页听健康标题）
 */
public class ScrollTextViewLayout extends LinearLayout {

	public interface ScrollTextViewLayoutListener {
		public void onScrollText();
	}

	private static final long SCROLL_TIME = 3000;

	public int mIndex = 0;						//当前显示的序号
	private String[] mTextArray = new String[0];
	private boolean mPause = false;
	private TextView mTextView = null;
	private ScrollTextViewLayoutListener mListener = null;
	private Handler mHandler = new Handler();

	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mPause && mTextArray.length > 1) {
				mIndex = (mIndex + 1) % mTextArray.length;
				mTextView.setText(mTextArray[mIndex]);
				if (mListener != null)
					mListener.onScrollText();
			}
			mHandler.postDelayed(this, SCROLL_TIME);
		}
	};

	public ScrollTextViewLayout(Context context) {
		this(context, null);
	}

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextView = new TextView(context);
		mTextView.setSingleLine(true);
		addView(mTextView);
	}

	public void registerScrollTextListener(ScrollTextViewLayoutListener in_listener) {
		mListener = in_listener;
	}

	public void setTextArray(String[] in_array) {
		mTextArray = in_array;
		mIndex = 0;
		mTextView.setText(mTextArray.length > 0 ? mTextArray[0] : "");
		animationOpen();
	}

	//暂停或继续滚动
	public void onAnimationPause(boolean in_pause) {
		mPause = in_pause;
	}

	//开始滚动
	public void animationOpen() {
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, SCROLL_TIME);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mScrollRunnable);
		super.onDetachedFromWindow();
	}
}
