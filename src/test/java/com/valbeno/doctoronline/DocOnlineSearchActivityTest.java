/*
 * Checks the doctor search screen's hospital filter. After the filter data loads, the test opens
 * the first tab of the expandable tab bar, picks a city in the popup's left list and a hospital in
 * its right list, and expects exactly four results, all from that hospital.
 */
package com.valbeno.doctoronline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.xlistview.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocOnlineSearchActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Builds a fresh row view for the position and clicks it. This reaches only click listeners
	 * set on the row view itself, not the list's item-click listener.
	 */
	private static void tap(ListView list, int position) {
		list.getAdapter().getView(position, null, list).performClick();
	}

	@Test
	public void hospitalFilterSearchesThatHospitalsDoctors() throws Exception {
		DocOnlineSearchActivity activity = Robolectric.buildActivity(DocOnlineSearchActivity.class).setup().get();
		// Waits for the filter data before opening the tab, so the popup has choices to pick.
		Wait.until(() -> activity.m.viewData != null);
		// 医院 tab: 南京 -> 省人民医院
		((ViewGroup) activity.findViewById(R.id.expandtab_view)).getChildAt(0).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Left list index 1 picks the city, then right list index 0 picks the hospital.
		tap((ListView) popup.findViewById(R.id.listView), 1);
		tap((ListView) popup.findViewById(R.id.listView2), 0);
		XListView list = (XListView) activity.findViewById(R.id.search_list_view);
		Wait.until(() -> Wait.rows(list) > 0);
		// The wait ends on any count above zero; the count must then be exactly four, all of one
		// hospital.
		assertEquals(4, Wait.rows(list));
		for (int i = 0; i < 4; i++) {
			assertEquals("省人民医院", ((DoctorInfoBean) Wait.row(list, i)).HospitalName);
		}
	}
}
