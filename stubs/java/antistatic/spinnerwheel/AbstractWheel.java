// Stand-in for android-spinnerwheel's AbstractWheel: a wheel's adapter, current item, cyclic flag and change listeners.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

public abstract class AbstractWheel extends View {

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem;
	protected boolean mCyclic;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelViewAdapter getViewAdapter() {
		return mViewAdapter;
	}

	// A new adapter keeps the current index when it still fits, else the last item.
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, viewAdapter.getItemsCount() - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	// An index outside the items wraps on a cyclic wheel and is clamped otherwise.
	public void setCurrentItem(int index) {
		int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			invalidate();
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void setCyclic(boolean isCyclic) {
		mCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}
}
