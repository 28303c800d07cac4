/*
 * Checks that the pedometer screen draws its daily step bars. The screen is built with a device's
 * ID, nickname, number and step target, then redrawn into a bitmap until a pixel of the bar colour
 * appears. Native graphics mode is needed so drawing to a canvas produces real pixels to scan.
 */
package com.valbeno.equipment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.valbeno.R;
import com.valbeno.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EquipmentMainActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/** Whether the day's bar chart shows a bar of 2000 steps or more (drawn in rgb 252,59,7). */
	private static boolean showsBars(Activity a) {
		// The chart is found inside the first child of the bar-chart container. A 480 × 800 ARGB
		// bitmap serves as the drawing surface, whatever the chart's laid-out size.
		ViewGroup lay = (ViewGroup) a.findViewById(R.id.barchartlay);
		View chart = lay.getChildAt(0).findViewById(R.id.barchart_v);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(b));
		// Scans column by column and returns at the first exact colour match; with no match, all
		// 384,000 pixels are checked.
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				if (b.getPixel(x, y) == Color.rgb(252, 59, 7)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void pedometerDaysShowAsBars() throws Exception {
		Intent i = new Intent().putExtra("device_bid", 1).putExtra("device_nick", "我的计步器")
				.putExtra("device_did", "ML10001").putExtra("device_target", "8000");
		Activity a = Robolectric.buildActivity(EquipmentMainActivity.class, i).setup().get();
		// Up to 100 redraws at 50 ms, about 5 s, idling the main looper between them so loaded
		// data can reach the chart.
		for (int n = 0; n < 100 && !showsBars(a); n++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(showsBars(a));
	}
}
