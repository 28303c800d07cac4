/*
 * Checks the blood-pressure screen's gauge for two meters. Each screen is built with its device ID
 * and polled until its state text fills, then the gauge's content description is read as the
 * state. Device 2 should read normal and device 3 moderate.
 */
package com.valbeno.equipment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EquipmentBloodMainActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/** The gauge's state after the meter's newest reading has loaded. */
	private static String gaugeState(int bid) throws Exception {
		Activity a = Robolectric.buildActivity(EquipmentBloodMainActivity.class, new Intent().putExtra("device_bid", bid)).setup().get();
		TextView state = (TextView) a.findViewById(R.id.txtstate);
		// Polls up to 400 times at 50 ms, about 20 s, and never fails by itself, so a timeout
		// shows up as a wrong state in the assertion.
		for (int i = 0; i < 400 && state.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// String.valueOf turns a missing description into "null" instead of throwing.
		return String.valueOf(a.findViewById(R.id.pointspinlay).getContentDescription());
	}

	@Test
	public void gaugeShowsNormalAndHighPressure() throws Exception {
		assertEquals("正常", gaugeState(2));
		assertEquals("中度", gaugeState(3));
	}
}
