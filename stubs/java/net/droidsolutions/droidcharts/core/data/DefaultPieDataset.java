// Stand-in for droidcharts' DefaultPieDataset: keyed values in insertion order; setting a known key replaces its value.
package net.droidsolutions.droidcharts.core.data;

import java.util.ArrayList;
import java.util.List;

public class DefaultPieDataset implements PieDataset {

	private final List<Comparable> mKeys = new ArrayList<Comparable>();
	private final List<java.lang.Double> mValues = new ArrayList<java.lang.Double>();

	public void setValue(Comparable key, double value) {
		int index = mKeys.indexOf(key);
		if (index >= 0) {
			mValues.set(index, value);
		} else {
			mKeys.add(key);
			mValues.add(value);
		}
	}

	@Override
	public int getItemCount() {
		return mKeys.size();
	}

	@Override
	public Comparable getKey(int item) {
		return mKeys.get(item);
	}

	@Override
	public double getValue(int item) {
		return mValues.get(item);
	}
}
