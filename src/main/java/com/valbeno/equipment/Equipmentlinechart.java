/*
 * Custom view that draws one point per value in pointList, joined by lines and labelled with its
 * value, above a horizontal axis 30 pixels from the bottom. Its size comes from setSize rather
 * than from layout. The vertical scale is the larger of maxsteps_ED and the biggest point, so a
 * value set through setmaxSteps_ED keeps the scale from shrinking below it.
 */
package com.valbeno.equipment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 近十天步数折线图：每天一个点，纵轴按最大步数缩放
 */
public class Equipmentlinechart extends View {

	private Context mContext;
	private Paint mPaint = null;
	private int width = 0;
	private int heigh = 0;
	private int maxsteps_ED = 0;
	private ArrayList<Integer> pointList = new ArrayList<Integer>();

	public Equipmentlinechart(Context context) {
		super(context);
		mContext = context;
	}

	public Equipmentlinechart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setSize(int w, int h) {
		width = w;
		heigh = h;
	}

	public void setmaxSteps_ED(int maxsteps_ED) {
		this.maxsteps_ED = maxsteps_ED;
	}

	public void setPointList(ArrayList<Integer> pointList) {
		// Replacing the list redraws the view immediately.
		this.pointList = pointList;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.BLACK);
		// 横轴
		canvas.drawLine(30, heigh - 30, width - 10, heigh - 30, mPaint);
		if (pointList == null || pointList.size() == 0) {
			return;
		}
		int max = maxsteps_ED;
		for (int i = 0; i < pointList.size(); i++) {
			if (pointList.get(i) > max) {
				max = pointList.get(i);
			}
		}
		// An all-zero list would divide by zero below; using 1 puts every point on the axis.
		if (max == 0) {
			max = 1;
		}
		// The spacing fits ten points: with width 1080, x_scale is 102 and point i sits at 40 +
		// 102·i, so the tenth point is at 958.
		float x_scale = (float) (width - 60) / 10;
		float lastX = 0, lastY = 0;
		for (int i = 0; i < pointList.size(); i++) {
			float x = 40 + i * x_scale;
			// Example: height 400 and max 8000 put a value of 4000 at 400 - 30 - 340·0.5 = 200,
			// halfway up the 340-pixel plot band.
			float y = heigh - 30 - (float) (heigh - 60) * pointList.get(i) / max;
			mPaint.setColor(Color.rgb(254, 86, 36));
			canvas.drawCircle(x, y, 5, mPaint);
			// The first point has no earlier point to join.
			if (i != 0) {
				canvas.drawLine(lastX, lastY, x, y, mPaint);
			}
			mPaint.setColor(Color.BLACK);
			canvas.drawText("" + pointList.get(i), x - 10, y - 10, mPaint);
			lastX = x;
			lastY = y;
		}
	}
}
