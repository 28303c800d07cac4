// Stand-in for droidcharts' JFreeChart: a chart with a background, an optional border and one pie plot.
package net.droidsolutions.droidcharts.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.droidsolutions.droidcharts.awt.Rectangle2D;
import net.droidsolutions.droidcharts.core.plot.PiePlot;

public class JFreeChart {

	private final PiePlot mPlot;
	private Paint mBackgroundPaint;
	private boolean mBorderVisible = true;

	public JFreeChart(PiePlot plot) {
		mPlot = plot;
	}

	public PiePlot getPlot() {
		return mPlot;
	}

	public void setBackgroundPaint(Paint paint) {
		mBackgroundPaint = paint;
	}

	public void setBorderVisible(boolean visible) {
		mBorderVisible = visible;
	}

	public void draw(Canvas canvas, Rectangle2D area) {
		float left = (float) area.getX();
		float top = (float) area.getY();
		float right = left + (float) area.getWidth();
		float bottom = top + (float) area.getHeight();
		if (mBackgroundPaint != null) {
			canvas.drawRect(left, top, right, bottom, mBackgroundPaint);
		}
		mPlot.draw(canvas, area);
		if (mBorderVisible) {
			Paint border = new Paint();
			border.setStyle(Paint.Style.STROKE);
			canvas.drawRect(left, top, right - 1, bottom - 1, border);
		}
	}
}
