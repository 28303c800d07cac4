// Stand-in for droidcharts' PiePlot: draws the dataset's sections (clockwise from the start angle) with their paints and key labels.
package net.droidsolutions.droidcharts.core.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

import net.droidsolutions.droidcharts.awt.Font;
import net.droidsolutions.droidcharts.awt.Rectangle2D;
import net.droidsolutions.droidcharts.core.data.PieDataset;

public class PiePlot {

	private static final int[] DEFAULT_COLORS = { Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.CYAN };

	private final PieDataset mDataset;
	private Paint mBackgroundPaint;
	private final Map<Comparable, Paint> mSectionPaints = new HashMap<Comparable, Paint>();
	private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Degrees counter-clockwise from 3 o'clock; 90 starts at 12 o'clock.
	private double mStartAngle = 90;

	public PiePlot(PieDataset dataset) {
		mDataset = dataset;
		mLabelPaint.setColor(Color.BLACK);
		mLabelPaint.setTextSize(20);
		mLabelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBackgroundPaint(Paint paint) {
		mBackgroundPaint = paint;
	}

	public void setSectionPaint(Comparable key, Paint paint) {
		mSectionPaints.put(key, paint);
	}

	// Font carries no size or face here, so labels keep the plot's text size.
	public void setLabelFont(Font font) {
	}

	public void setStartAngle(double angle) {
		mStartAngle = angle;
	}

	public void draw(Canvas canvas, Rectangle2D area) {
		float left = (float) area.getX();
		float top = (float) area.getY();
		float width = (float) area.getWidth();
		float height = (float) area.getHeight();
		if (mBackgroundPaint != null) {
			canvas.drawRect(left, top, left + width, top + height, mBackgroundPaint);
		}
		double total = 0;
		for (int i = 0; i < mDataset.getItemCount(); i++) {
			total += Math.max(0, mDataset.getValue(i));
		}
		// With no positive value the area stays blank here; the library's PiePlot draws its
		// no-data message instead.
		if (total <= 0) {
			return;
		}
		// The pie keeps a margin round it for the labels.
		float radius = Math.min(width, height) * 0.35f;
		float cx = left + width / 2;
		float cy = top + height / 2;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		// Canvas angles run clockwise from 3 o'clock.
		float angle = (float) -mStartAngle;
		for (int i = 0; i < mDataset.getItemCount(); i++) {
			float sweep = (float) (Math.max(0, mDataset.getValue(i)) / total * 360);
			Paint paint = mSectionPaints.get(mDataset.getKey(i));
			if (paint == null) {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(DEFAULT_COLORS[i % DEFAULT_COLORS.length]);
			}
			canvas.drawArc(oval, angle, sweep, true, paint);
			double mid = Math.toRadians(angle + sweep / 2);
			canvas.drawText(String.valueOf(mDataset.getKey(i)), cx + (float) Math.cos(mid) * radius * 1.25f,
					cy + (float) Math.sin(mid) * radius * 1.25f, mLabelPaint);
			angle += sweep;
		}
	}
}
