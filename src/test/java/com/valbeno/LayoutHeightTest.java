/*
 * Inflates every layout in R.layout at two screen sizes, lays each one out, and walks the tree
 * recursively. For each vertical LinearLayout whose tallest child is a loading view or title bar,
 * it adds an entry to the list when the children fill the layout and a visible sibling that wants
 * height got none. Entries from every layout and both sizes are gathered before the single
 * assertion, so one run names every layout that breaks.
 */
package com.valbeno;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout, laid out at a phone's size: no title bar or loading view takes a vertical LinearLayout's whole height from its visible siblings. */
@RunWith(RobolectricTestRunner.class)
public class LayoutHeightTest {

	@Test
	public void titleBarsAndLoadingViewsLeaveTheirSiblingsRoom() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		List<String> faults = new ArrayList<String>();
		// The second size is 360 by 640 density-independent pixels, converted with the test
		// display's density; at a density of 2 it becomes 720 by 1280.
		for (int[] size : new int[][] { { 480, 800 }, { (int) (360 * dm.density), (int) (640 * dm.density) } }) {
			for (Field f : R.layout.class.getFields()) {
				View root;
				try {
					root = LayoutInflater.from(activity).inflate(f.getInt(null), null);
					// Exact measure specs force the root to the full screen size, as an activity
					// window would.
					root.measure(View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY));
					root.layout(0, 0, size[0], size[1]);
				} catch (RuntimeException e) {
					continue; // a layout that only its own screen can inflate or lay out (fragments, maps, menus)
				}
				check(f.getName(), root, faults);
			}
		}
		assertTrue(faults.toString(), faults.isEmpty());
	}

	/**
	 * True when the children's heights plus top and bottom padding reach the group's height. For
	 * an 800-high group with no padding, children of 800 and 0 make it full.
	 */
	private static boolean full(ViewGroup g) {
		int sum = g.getPaddingTop() + g.getPaddingBottom();
		for (int i = 0; i < g.getChildCount(); i++) {
			sum += g.getChildAt(i).getHeight();
		}
		return sum >= g.getHeight();
	}

	/**
	 * Returns the first child of greatest height, because a later child must be strictly taller to
	 * replace it; returns null for an empty group.
	 */
	private static View tallest(ViewGroup g) {
		View t = null;
		for (int i = 0; i < g.getChildCount(); i++) {
			if (t == null || g.getChildAt(i).getHeight() > t.getHeight()) {
				t = g.getChildAt(i);
			}
		}
		return t;
	}

	/**
	 * A sibling wants room if it matches its parent's height, has a weight, or is an AdapterView.
	 * Otherwise it is measured at the parent's width with unbounded height and wants room only if
	 * that gives it height. The cast assumes s sits in a LinearLayout.
	 */
	private static boolean wantsRoom(View s, int width) {
		if (s instanceof WebView) {
			return false; // no engine under Robolectric, no height
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) s.getLayoutParams();
		if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.weight > 0 || s instanceof AdapterView) {
			return true;
		}
		s.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return s.getMeasuredHeight() > 0;
	}

	private static void check(String layout, View v, List<String> faults) {
		// Loading views and title bars are not searched inside, so their own inner layouts are
		// never judged.
		if (!(v instanceof ViewGroup) || v instanceof HCLoadingView || v instanceof HCNavigationTitleView) {
			return;
		}
		ViewGroup g = (ViewGroup) v;
		if (g instanceof LinearLayout && ((LinearLayout) g).getOrientation() == LinearLayout.VERTICAL) {
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = g.getChildAt(i);
				// the bar or the loading view is the tallest child of a full layout, and a sibling that wants room gets none
				if ((c instanceof HCLoadingView || c instanceof HCNavigationTitleView) && c.getHeight() > 0 && tallest(g) == c && full(g)) {
					for (int j = 0; j < g.getChildCount(); j++) {
						View s = g.getChildAt(j);
						if (s != c && s.getVisibility() == View.VISIBLE && s.getHeight() == 0 && wantsRoom(s, g.getWidth())) {
							faults.add(layout + ": " + c.getClass().getSimpleName());
							// One entry per offending bar or loading view is enough.
							break;
						}
					}
				}
			}
		}
		// Every child group is checked too, whatever this group's orientation.
		for (int i = 0; i < g.getChildCount(); i++) {
			check(layout, g.getChildAt(i), faults);
		}
	}
}
