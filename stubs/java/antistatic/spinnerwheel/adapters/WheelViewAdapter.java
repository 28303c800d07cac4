// Stand-in for android-spinnerwheel's WheelViewAdapter: the items a wheel shows.
package antistatic.spinnerwheel.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
