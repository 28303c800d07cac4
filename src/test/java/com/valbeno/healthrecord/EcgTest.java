/*
 * Drives the ECG screens under Robolectric. The main ECG activity is built, and the test waits
 * until its pager holds 12 lead pages. It then checks the heart-rate value and the name on the
 * second lead page. Clicking the lead chart and the view-all row only records started intents, so
 * each target activity is built from the intent the main screen recorded. The all-leads screen is
 * drawn onto an offscreen bitmap until its loading view hides.
 */
package com.valbeno.healthrecord;

import static com.valbeno.healthrecord.CheckItemsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** 12-lead ECG: the newest record's measurements and leads show; all leads and one lead open in their screens. */
@RunWith(RobolectricTestRunner.class)
public class EcgTest {

	/**
	 * Runs once before any test in the class, so StandIn.start has completed before the first
	 * activity is built.
	 */
	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void ecgShowsItsLeads() throws Exception {
		Activity ecg = Robolectric.buildActivity(HealthRecordEcgActivity.class).setup().get();
		ViewPager pager = (ViewPager) ecg.findViewById(R.id.viewpager);
		// The adapter is set after setup returns, so the condition checks for null before reading
		// the count; 12 is one page per lead.
		await(ecg, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 12);
		assertEquals(12, pager.getAdapter().getCount());
		assertTrue(pager.getHeight() > 0);
		assertEquals("72", ((TextView) ecg.findViewById(R.id.inc_item_hr).findViewById(R.id.tvItemValue)).getText().toString());
		// Child 1 is the second page; in the 12-lead order that is lead II, which the next
		// assertion confirms.
		View lead = pager.getChildAt(1);
		assertEquals("II", ((TextView) lead.findViewById(R.id.ecg_name)).getText().toString());

		lead.findViewById(R.id.droidpaintheartcurve).performClick();
		// The click only queues an intent; building EcgDetailActivity from it opens the
		// single-lead screen, which must show the same lead name.
		Activity one = Robolectric.buildActivity(EcgDetailActivity.class, shadowOf(ecg).getNextStartedActivity()).setup().get();
		assertEquals("II", ((TextView) one.findViewById(R.id.ecg_name)).getText().toString());

		ecg.findViewById(R.id.llViewAll).performClick();
		Activity all = Robolectric.buildActivity(EcgInfoActivity.class, shadowOf(ecg).getNextStartedActivity()).setup().get();
		View chart = all.findViewById(R.id.droidpaintheartcurve);
		View loading = all.findViewById(R.id.loading_status);
		// Robolectric does not render frames by itself, so each pass draws the chart into a
		// 400x400 bitmap and drains the main looper; the wait ends once the loading view is no
		// longer shown.
		await(all, () -> {
			chart.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
			ShadowLooper.idleMainLooper();
			return !loading.isShown();
		});
		assertFalse(loading.isShown());
		assertTrue(chart.getHeight() > 0);
	}
}
