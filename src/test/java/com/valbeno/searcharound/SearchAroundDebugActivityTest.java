/*
 * Robolectric tests for SearchAroundDebugActivity, which reports errors about a hospital: one
 * corrects the telephone number and waits for the confirmation toast, and the other reports a
 * duplicate place through a confirm dialog. Both open the activity with the same "hosid",
 * "hosname" and "hosdegree" extras. The second test reads SearchAroundHandler's private static
 * s_reports list through reflection and checks the Remark of the report the submission added.
 */
package com.valbeno.searcharound;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.standin.SearchAroundHandler;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAroundDebugActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class.
		StandIn.start();
	}

	@Test
	public void reportsAWrongTelephone() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAroundDebugActivity.class)
				.putExtra("hosid", 101).putExtra("hosname", "南京市第一医院").putExtra("hosdegree", "三级甲等");
		SearchAroundDebugActivity activity = Robolectric.buildActivity(SearchAroundDebugActivity.class, intent).setup().get();
		activity.findViewById(R.id.btnresetinfo).performClick();
		((EditText) activity.findViewById(R.id.hostel)).setText("025-52271001");
		activity.findViewById(R.id.btnsubmit).performClick();
		// Polls for any toast, up to 400 rounds of 50 ms.
		for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("已提交至后台，将尽快处理", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void plainReportSaysWhichErrorItIs() throws Exception {
		// s_reports is private, so it is opened through reflection; get(null) reads it as a static
		// field.
		Field f = SearchAroundHandler.class.getDeclaredField("s_reports");
		f.setAccessible(true);
		List<JSONObject> reports = (List<JSONObject>) f.get(null);
		// The list is static and can still hold reports from earlier tests, so the count is taken
		// first and the new report is read at that index.
		int before = reports.size();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAroundDebugActivity.class)
				.putExtra("hosid", 101).putExtra("hosname", "南京市第一医院").putExtra("hosdegree", "三级甲等");
		SearchAroundDebugActivity activity = Robolectric.buildActivity(SearchAroundDebugActivity.class, intent).setup().get();
		activity.findViewById(R.id.btnduplicate).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the list has grown by a report.
		for (int i = 0; i < 400 && reports.size() == before; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("地点重复", reports.get(before).optString("Remark"));
	}
}
