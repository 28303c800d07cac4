/*
 * feedKeyword only stores text, and nothing appears until go2Show rebuilds every child view from
 * the list; rubKeywords clears the list but leaves the current views in place.
 */
package com.valbeno.healthrecord.favorate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关键词云: feedKeyword 放入关键词, go2Show 把它们散放在区域内, 点击关键词回调监听
 */
public class KeywordsFlow extends FrameLayout {
	private List<String> mKeywords = new ArrayList<String>();
	/**
	 * A single listener is shared by every keyword view and bound inside go2Show, so set it before
	 * that call.
	 */
	private OnClickListener mItemClickListener;
	private Random mRandom = new Random();

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnClickListener listener) {
		mItemClickListener = listener;
	}

	public void feedKeyword(String keyword) {
		mKeywords.add(keyword);
	}

	/** 清空关键词 */
	public void rubKeywords() {
		mKeywords.clear();
	}

	/** 显示关键词, animType 为进场方式(此处不做动画) */
	public void go2Show(int animType) {
		removeAllViews();
		// Width and height are 0 before layout, so 480 by 600 is used instead.
		int w = getWidth() > 0 ? getWidth() : 480;
		int h = getHeight() > 0 ? getHeight() : 600;
		for (int i = 0; i < mKeywords.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(mKeywords.get(i));
			// setTextSize takes sp here, so sizes run from 14 to 21.
			tv.setTextSize(14 + mRandom.nextInt(8));
			tv.setOnClickListener(mItemClickListener);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Math.max keeps the bound at least 1, since nextInt(0) throws; with w of 480, offsets
			// run from 0 to 319.
			lp.leftMargin = mRandom.nextInt(Math.max(1, w * 2 / 3));
			// Rows are spaced evenly: with h of 600 and three keywords, the tops are 0, 200 and
			// 400.
			lp.topMargin = h * i / Math.max(1, mKeywords.size());
			addView(tv, lp);
		}
	}
}
