/*
 * Checks that the city picker shows two rows and that choosing the second one returns that city's
 * name and id as the result.
 */
package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.valbeno.R;
import com.valbeno.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReserveCityActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Also used by ReserveOrderTest. Polls up to about 20 seconds until the list has an adapter
	 * with at least one row. On timeout it still returns the list, which may have no adapter.
	 */
	static ListView waitForRows(Activity a, int id) throws InterruptedException {
		ListView lv = (ListView) a.findViewById(id);
		for (int i = 0; i < 400 && (lv.getAdapter() == null || lv.getAdapter().getCount() == 0); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return lv;
	}

	@Test
	public void choosingACityReturnsItsId() throws Exception {
		ReserveCityActivity a = Robolectric.buildActivity(ReserveCityActivity.class).setup().get();
		ListView cities = waitForRows(a, R.id.city_list);
		assertEquals(2, cities.getAdapter().getCount());
		// Position 1 is the second of the two rows. Clicking it must set RESULT_OK, with the
		// city's name and id in the result intent.
		cities.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("苏州", shadowOf(a).getResultIntent().getStringExtra("city_selected"));
		assertEquals("320500", shadowOf(a).getResultIntent().getStringExtra("city_id"));
	}
}
