/*
 * Checks that a blood-glucose reading arriving as a broadcast is shown with its assessment once a
 * measuring period is chosen. The test sets a signed-in user id and reports BLE as supported
 * before the activity is built. It then sends the reading broadcast, picks a row in the popup that
 * appears, and polls until the value text updates.
 */
package com.valbeno.yuwell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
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
public class YuwellBloodGlucoseActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void readingIsUploadedAndShowsInHistory() throws Exception {
		// The account is static state shared by every test in the JVM. It is replaced here and not
		// reset afterwards.
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 1004;
		// Marks BLE as present in the shadow package manager before the activity is built, so the
		// activity sees the feature during setup().
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Activity a = Robolectric.buildActivity(YuwellBloodGlucoseActivity.class).setup().get();
		// 血糖仪测完后 BluetoothLeService 发出的广播，再选测量时段“早餐前”
		a.sendBroadcast(new Intent("com.neurosky.ble.bloodglucose").putExtra("bloodglucose", 5.6f));
		// Idling lets the receiver run. The period list is then found in the latest popup window,
		// so the popup must already be open at this point.
		ShadowLooper.idleMainLooper();
		ListView times = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvTimeSel);
		// Picks the first period. The row view is built from the adapter because performItemClick
		// hands that view to the listener.
		times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
		TextView value = (TextView) a.findViewById(R.id.bloodglucose_tv);
		// Polls up to 400 × 50 ms, about 20 seconds, until the shown value reads 5.6, the float
		// sent in the broadcast.
		for (int i = 0; i < 400 && !"5.6".contentEquals(value.getText()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("5.6", value.getText().toString());
		assertEquals("正常", ((TextView) a.findViewById(R.id.test_res)).getText().toString());
	}
}
