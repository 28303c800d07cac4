package com.valbeno.searcharound;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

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
public class SearchAroundDebugActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void reportsAWrongTelephone() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAroundDebugActivity.class)
				.putExtra("hosid", 101).putExtra("hosname", "南京市第一医院").putExtra("hosdegree", "三级甲等");
		SearchAroundDebugActivity activity = Robolectric.buildActivity(SearchAroundDebugActivity.class, intent).setup().get();
		// btnresetinfo is tapped before the phone field is edited, in the order a user would do
		// it.
		activity.findViewById(R.id.btnresetinfo).performClick();
		((EditText) activity.findViewById(R.id.hostel)).setText("025-52271001");
		activity.findViewById(R.id.btnsubmit).performClick();
		// Waits for any toast, not a specific one, so an error toast ends the wait early and fails
		// the assert below.
		for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("已提交至后台，将尽快处理", ShadowToast.getTextOfLatestToast());
	}
}
