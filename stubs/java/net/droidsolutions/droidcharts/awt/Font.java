// Stand-in for droidcharts' awt Font: a label font with no settings of its own.
package net.droidsolutions.droidcharts.awt;

public class Font {

	public Font() {
	}
}
