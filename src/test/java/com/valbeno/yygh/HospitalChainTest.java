/*
 * Robolectric tests that walk the appointment chain: choosing a city from HospitalActivity,
 * listing its hospitals, opening a hospital's detail with its mobile-booking link and map, then
 * sectors, doctors and a doctor's schedule, ending in the intent for the number list. Each step
 * builds the next activity from the intent the previous one started, read through next(). Waits
 * for list rows reuse ReserveCityActivityTest.waitForRows. The last test hands OutCallActivity a
 * slot whose weekday and daypart are empty.
 */
package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HospitalChainTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class.
		StandIn.start();
	}

	/**
	 * Takes the next intent the activity started off Robolectric's queue, so each call returns a
	 * different one, or null when none is left.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void cityThenHospitalsThenDetailWithItsSectorsAndMap() throws Exception {
		HospitalActivity a = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		// Setting up HospitalActivity starts the city picker straight away.
		Intent city = next(a);
		assertEquals(ReserveCityActivity.class.getName(), city.getComponent().getClassName());
		// Delivers the picker's answer as if it had returned RESULT_OK with Nanjing's "city_id"
		// and name.
		shadowOf(a).receiveResult(city, Activity.RESULT_OK,
				new Intent().putExtra("city_id", "320100").putExtra("city_selected", "南京"));
		ListView lv = ReserveCityActivityTest.waitForRows(a, R.id.lvHospital);
		assertEquals(2, lv.getAdapter().getCount());
		// A row view is built from the adapter so that its detail button can be clicked.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnHospitalDetail).performClick();
		Intent detail = next(a);
		assertEquals(HospitalDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("南京市第一医院", detail.getStringExtra("name"));

		HospitalDetailActivity d = Robolectric.buildActivity(HospitalDetailActivity.class, detail).setup().get();
		TextView mobile = (TextView) d.findViewById(R.id.tvMobile);
		assertEquals("手机预约", mobile.getText().toString());
		// The link is pressed with a down/up touch pair instead of performClick.
		mobile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		mobile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(SectorActivity.class.getName(), next(d).getComponent().getClassName());

		d.findViewById(R.id.tvAddr).performClick();
		BDMapInfoActivity m = Robolectric.buildActivity(BDMapInfoActivity.class, next(d)).setup().get();
		// Drains the looper so work the map screen posted during setup runs before the tap.
		ShadowLooper.idleMainLooper();
		View map = m.findViewById(R.id.bdmapView);
		// A touch-up at the middle of the map view (width/2, height/2) brings up a toast with the
		// hospital's name.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		assertEquals("南京市第一医院", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sectorsThenDoctorsThenSchedule() throws Exception {
		Intent in = new Intent().putExtra("hospital_id", "101").putExtra("hospital_name", "南京市第一医院");
		SectorActivity s = Robolectric.buildActivity(SectorActivity.class, in).setup().get();
		ListView sectors = ReserveCityActivityTest.waitForRows(s, R.id.lvsector);
		assertEquals(2, sectors.getAdapter().getCount());
		// A click on the first sector starts DoctorActivity.
		sectors.performItemClick(null, 0, 0);
		DoctorActivity d = Robolectric.buildActivity(DoctorActivity.class, next(s)).setup().get();
		ListView doctors = ReserveCityActivityTest.waitForRows(d, R.id.lvsector);
		assertEquals(2, doctors.getAdapter().getCount());
		doctors.performItemClick(null, 0, 0);
		OutCallActivity o = Robolectric.buildActivity(OutCallActivity.class, next(d)).setup().get();
		GridView dates = (GridView) o.findViewById(R.id.view_grid);
		assertEquals(2, dates.getAdapter().getCount());
		// A built cell view is passed as the clicked view for the first date.
		dates.performItemClick(dates.getAdapter().getView(0, null, dates), 0, 0);
		Intent numbers = next(o);
		assertEquals(HealthReserveValidONumberListActivity.class.getName(), numbers.getComponent().getClassName());
		// The first date's scheme id and its fee, 14, are passed on to the number list.
		assertEquals("S101111", numbers.getStringExtra("schemeid"));
		assertEquals(14, numbers.getIntExtra("fee", 0));
	}

	@Test
	public void scheduleWithEmptyWeekdayAndDaypartShowsTheDate() {
		// as getHealthOutCallList builds a slot whose SOAP weekday and daypart come back empty
		ArrayList<DoctorOutcallDate> list = new ArrayList<DoctorOutcallDate>();
		// Date "2030-06-03", empty weekday and daypart, fee "14". The cell shows the date without
		// its year, "06-03".
		list.add(new DoctorOutcallDate("2030-06-03", "", "", "14"));
		Intent in = new Intent().putExtra("hospital_id", "101").putExtra("doctor_outcall_list", list);
		OutCallActivity o = Robolectric.buildActivity(OutCallActivity.class, in).setup().get();
		GridView dates = (GridView) o.findViewById(R.id.view_grid);
		View cell = dates.getAdapter().getView(0, null, dates);
		assertEquals("06-03", ((TextView) cell.findViewById(R.id.tvTime)).getText().toString());
	}
}
