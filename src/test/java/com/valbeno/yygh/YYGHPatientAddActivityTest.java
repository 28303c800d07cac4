/*
 * Checks that the add-patient screen rejects an invalid id number with a toast and accepts a valid
 * one. Accepting adds one entry to the shared patient list singleton, with the female choice saved
 * as sex 1.
 */
package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.yygh.data.YYGHPatientInfoListData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YYGHPatientAddActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Also used by ReserveOrderTest. Builds the add screen from the given intent, fills a fixed
	 * name and address plus the given id number, picks the female radio button and submits. It
	 * returns at once, so callers poll for the screen to finish.
	 */
	static YYGHPatientAddActivity fill(Intent intent, String id) {
		YYGHPatientAddActivity a = Robolectric.buildActivity(YYGHPatientAddActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.etPatientName)).setText("赵敏");
		((EditText) a.findViewById(R.id.etPatientID)).setText(id);
		((EditText) a.findViewById(R.id.etPatientAddr)).setText("南京市玄武区");
		a.findViewById(R.id.rbFeMale).performClick();
		a.findViewById(R.id.sqa_navigation_right_button).performClick();
		return a;
	}

	@Test
	public void aValidIdAddsThePatientAndABadOneIsRefused() throws Exception {
		int before = YYGHPatientInfoListData.getSigleton().getPatientList().size();
		// This id number differs from the accepted one only in its last character, and it must be
		// refused.
		fill(null, "11010519491231002Y");
		assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
		YYGHPatientAddActivity a = fill(null, "11010519491231002X");
		for (int i = 0; i < 400 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(a.isFinishing());
		// The new patient is appended at index before, so it is read back at that index.
		assertEquals(before + 1, YYGHPatientInfoListData.getSigleton().getPatientList().size());
		assertEquals("1", YYGHPatientInfoListData.getSigleton().getPatient(before).getSex());
	}
}
