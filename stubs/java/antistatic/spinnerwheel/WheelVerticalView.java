// Stand-in for android-spinnerwheel's WheelVerticalView: draws the items around the current one and moves by one item per item height dragged.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class WheelVerticalView extends AbstractWheel {

	private static final int VISIBLE_ITEMS = 5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLastY;

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
	}

	private int itemHeight() {
		return Math.max(1, (int) (mPaint.getFontSpacing() * 1.6f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getViewAdapter() == null) {
			return;
		}
		int count = getViewAdapter().getItemsCount();
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);
		for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
			int index = getCurrentItem() + offset;
			if (mCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			if (index < 0 || index >= count) {
				continue;
			}
			mPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			float baseline = centerY + offset * itemHeight - (mPaint.ascent() + mPaint.descent()) / 2;
			canvas.drawText(getViewAdapter().getItemText(index).toString(), getWidth() / 2f, baseline, mPaint);
		}
	}

	/**
	 * The wheel moves only in whole-item steps while the finger drags, with no fling or smooth
	 * scrolling, unlike the library's wheel, which scrolls and flings.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up shows later items.
			int steps = (int) ((mLastY - event.getY()) / itemHeight());
			if (steps != 0) {
				mLastY -= steps * itemHeight();
				setCurrentItem(getCurrentItem() + steps);
			}
			return true;
		default:
			return true;
		}
	}
}
