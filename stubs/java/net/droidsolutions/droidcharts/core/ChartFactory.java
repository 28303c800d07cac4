// Stand-in for droidcharts' ChartFactory: builds a pie chart over a dataset (title, legend, tooltips and URLs are not drawn).
package net.droidsolutions.droidcharts.core;

import net.droidsolutions.droidcharts.core.data.PieDataset;
import net.droidsolutions.droidcharts.core.plot.PiePlot;

public class ChartFactory {

	public static JFreeChart createPieChart(String title, PieDataset dataset, boolean legend, boolean tooltips, boolean urls) {
		return new JFreeChart(new PiePlot(dataset));
	}
}
