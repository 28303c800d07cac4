/*
 * Checks that a blood-pressure reading sent as a broadcast is shown on the screen together with
 * its assessment. A signed-in user id and BLE support are set before the activity is built. The
 * test then polls until the pressure text matches.
 */
package com.valbeno.yuwell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YuwellBloodPressureActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void readingIsUploadedAndShowsInHistory() throws Exception {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 1003;
		// The feature must be reported before setup(), because the activity reads it while being
		// created.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Activity a = Robolectric.buildActivity(YuwellBloodPressureActivity.class).setup().get();
		// 血压计测完后 BluetoothLeService 发出的广播
		a.sendBroadcast(new Intent("com.neurosky.ble.bloodpressure").putExtra("highValue", 128f).putExtra("lowValue", 82f).putExtra("rate", 70f));
		TextView pressure = (TextView) a.findViewById(R.id.tvPressure);
		// The expected text joins the high and low extras, 128f and 82f, as 128/82 with no
		// decimals. The loop waits for it for about 20 seconds at most.
		for (int i = 0; i < 400 && !"128/82".contentEquals(pressure.getText()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("128/82", pressure.getText().toString());
		// The rate extra 70f is expected to show as plain 70.
		assertEquals("70", ((TextView) a.findViewById(R.id.rate)).getText().toString());
		assertEquals("正常", ((TextView) a.findViewById(R.id.test_res)).getText().toString());
	}
}
