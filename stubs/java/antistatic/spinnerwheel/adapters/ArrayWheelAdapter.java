// Stand-in for android-spinnerwheel's ArrayWheelAdapter: the given items' texts.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter implements WheelViewAdapter {

	private final Object[] mItems;

	public ArrayWheelAdapter(Context context, Object[] items) {
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return mItems[index].toString();
	}
}
