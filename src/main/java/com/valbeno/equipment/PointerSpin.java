/*
 * Gauge view that draws the upper half-circle as five equal 36-degree coloured arcs, with a needle
 * pointing at the middle of the arc chosen by segment(). setState maps the state to that arc, sets
 * the matching label as the content description, and redraws. setSize fixes the width used for
 * drawing; otherwise the view's own width is used.
 */
package com.valbeno.equipment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 血压仪表盘：半圆分为偏低、正常、轻度、中度、重度五段，指针指向当前状态
 * 状态：-1 偏低，0 正常，1、2 轻度，3 中度，4 重度
 */
public class PointerSpin extends View {

	private static final int[] COLORS = { 0xFF87A6E7, 0xFF80E4C2, 0xFFE4CD65, 0xFFE99573, 0xFFEE451C };
	private static final String[] TEXTS = { "偏低", "正常", "轻度", "中度", "重度" };

	private Paint mPaint = null;
	private int size = 0;
	private int state = 0;

	public PointerSpin(Context context) {
		super(context);
	}

	public PointerSpin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int size) {
		this.size = size;
		setMinimumWidth(size);
		setMinimumHeight(size / 2);
		invalidate();
	}

	public void setState(int state) {
		this.state = state;
		setContentDescription(TEXTS[segment()]);
		invalidate();
	}

	// 状态对应的表盘分段
	private int segment() {
		if (state < 0) {
			return 0;
		} else if (state == 0) {
			return 1;
		} else if (state <= 2) {
			return 2;
		} else if (state == 3) {
			return 3;
		}
		return 4;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = size > 0 ? size : getWidth();
		// Leaves a 20-pixel margin: a width of 400 gives radius 180 and centre (200, 200).
		float r = w / 2f - 20;
		float cx = w / 2f;
		float cy = r + 20;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(30);
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		for (int i = 0; i < COLORS.length; i++) {
			mPaint.setColor(COLORS[i]);
			// Angles start at 180 degrees, the left end, and run clockwise over the top: arc i
			// covers 180+36i to 216+36i.
			canvas.drawArc(oval, 180 + i * 36, 36, false, mPaint);
		}
		// 指针
		double angle = Math.toRadians(180 + segment() * 36 + 18);
		mPaint.setColor(Color.DKGRAY);
		mPaint.setStrokeWidth(6);
		// The needle stops 30 pixels inside the arc radius, short of the 30-pixel coloured band.
		canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * (r - 30)), cy + (float) (Math.sin(angle) * (r - 30)), mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, 12, mPaint);
	}
}
