// Stand-in for droidcharts' PieDataset: keyed values, one per pie section, in order.
package net.droidsolutions.droidcharts.core.data;

public interface PieDataset {
	int getItemCount();

	Comparable getKey(int item);

	double getValue(int item);
}
