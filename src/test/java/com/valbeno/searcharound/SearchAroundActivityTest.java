/*
 * Robolectric tests for the search-around screens: nearby hospitals listed after a location fix,
 * the list toggle and a category tapped before any fix, submitting a new place, and a hospital
 * search made before a fix. The first test sets the location through the "standin.location" system
 * property and grants coarse location, then polls SearchAroundConstant.lastInfoList and the list
 * adapter while draining the main looper. The other tests read visibility or the latest toast
 * right after a click.
 */
package com.valbeno.searcharound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAroundActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class.
		StandIn.start();
	}

	@Test
	public void nearbyHospitalsListedAroundTheLocation() throws Exception {
		// 定位在南京新街口
		System.setProperty("standin.location", "32.0415,118.7784");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Cleared so the loop below waits for this activity's result and not for a list left over
		// from an earlier run.
		SearchAroundConstant.lastInfoList = null;
		SearchAroundActivity a = Robolectric.buildActivity(SearchAroundActivity.class).setup().get();
		// Up to 400 rounds of 50 ms, draining the main looper each time.
		for (int i = 0; i < 400 && SearchAroundConstant.lastInfoList == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// 切换到列表，列表到达前下拉刷新
		a.findViewById(R.id.sqa_navigation_right_button).performClick();
		// onRefresh is called directly as a pull-down, after the list view is shown but before its
		// rows have arrived.
		a.onRefresh();
		ListView lv = (ListView) a.findViewById(R.id.listmain12);
		// The adapter's count includes header and footer views, so the wait lasts until at least
		// one data row is present.
		for (int i = 0; i < 400 && (lv.getAdapter() == null || lv.getAdapter().getCount() <= lv.getHeaderViewsCount() + lv.getFooterViewsCount()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Two data rows once header and footer views are subtracted.
		assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("江苏省中医院", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txtname)).getText().toString());
		assertEquals("南京市第一医院", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.txtname)).getText().toString());
	}

	@Test
	public void listToggleAndCategoryBeforeTheFirstFixDoNotCrash() {
		// 定位尚未返回时切换列表和类别
		SearchAroundActivity a = Robolectric.buildActivity(SearchAroundActivity.class).create().start().get();
		a.findViewById(R.id.sqa_navigation_right_button).performClick();
		a.findViewById(R.id.clinic1).performClick();
		// The list layout is shown even with no location yet.
		assertEquals(View.VISIBLE, a.findViewById(R.id.listlay1).getVisibility());
	}

	@Test
	public void addAPlace() throws Exception {
		// The current coordinates travel as the "currentlat" and "currentlng" extras.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddNewPositionActivity.class)
				.putExtra("currentlat", 32.0415).putExtra("currentlng", 118.7784);
		AddNewPositionActivity a = Robolectric.buildActivity(AddNewPositionActivity.class, in).setup().get();
		((EditText) a.findViewById(R.id.edit_name_id)).setText("鼓楼社区诊所");
		((EditText) a.findViewById(R.id.edit_add_id)).setText("南京市中山北路8号");
		// The right navigation button submits the name and address.
		a.findViewById(R.id.sqa_navigation_right_button).performClick();
		for (int i = 0; i < 400 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(a.isFinishing());
		// The screen finishes and confirms with this toast once the submission comes back.
		assertEquals("已提交至后台，将尽快处理", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hospitalSearchBeforeTheFirstFixOnlyTellsTheUser() {
		// 定位尚未返回时点搜索
		SearchAroundFoundHospitalActivity a = Robolectric.buildActivity(SearchAroundFoundHospitalActivity.class).create().start().get();
		((EditText) a.findViewById(R.id.input_hospital_name)).setText("医院");
		a.findViewById(R.id.hosptial_search_button).performClick();
		// With no fix, the search only shows this toast.
		assertEquals("没有可用的网络", ShadowToast.getTextOfLatestToast());
	}
}
