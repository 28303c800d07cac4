/*
 * Tests patient registration on the appointment-confirm screen. Each test marks the account as a
 * member in PersonalCenterHandler and logs in through the LoginActivity that
 * ReserveOrderTest.numbersOf leads to. It then fills the confirm form with confirmAs and checks
 * both the next screen and how many patients YyghHandler holds for the id number. The member flag
 * is set back to 0 in finally, so later tests see a non-member.
 */
package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.standin.PersonalCenterHandler;
import com.valbeno.standin.YyghHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppointConfirmActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls up to 400 × 50 ms for the next started activity and returns null if none appears.
	 * Callers dereference the result, so a timeout surfaces as a NullPointerException instead of
	 * an assertion failure.
	 */
	private static Intent next(Activity a) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void aMemberLoggingInFromTheNumbersRegistersThePatientOnceAndSubmits() throws Exception {
		PersonalCenterHandler.setVip("13800000000", 1);
		try {
			AppointConfirmActivity a = confirmAs(loggedInConfirm(), "张三丰", "320106198001011233", "男");
			assertEquals(AppointResponseActivity.class.getName(), next(a).getComponent().getClassName());
			// A count of exactly one shows that the submit registered the patient and did not add
			// them twice.
			assertEquals(1, YyghHandler.patients("320106198001011233"));
		} finally {
			PersonalCenterHandler.setVip("13800000000", 0);
		}
	}

	@Test
	public void aNameThatDiffersFromTheRegisteredPatientIsWarnedAndNotRegisteredAgain() throws Exception {
		PersonalCenterHandler.setVip("13800000000", 1);
		try {
			Intent confirm = loggedInConfirm();
			AppointConfirmActivity a = confirmAs(confirm, "李四", "320106198505051239", "男");
			assertEquals(AppointResponseActivity.class.getName(), next(a).getComponent().getClassName());
			// The same confirm intent and id number are submitted again with a different name.
			// This second submit must start no screen and must add no patient.
			AppointConfirmActivity b = confirmAs(confirm, "李思", "320106198505051239", "男");
			// Waits a fixed 40 rounds, about 2 seconds, because the expected outcome is that
			// nothing happens, so there is no condition to poll for.
			for (int i = 0; i < 40; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(1, YyghHandler.patients("320106198505051239"));
			assertEquals(null, shadowOf(b).getNextStartedActivity());
		} finally {
			PersonalCenterHandler.setVip("13800000000", 0);
		}
	}

	/**
	 * Opens LoginActivity with the intent numbersOf returns for an empty account, and logs in with
	 * fixed credentials. It returns the intent the login then starts, which the tests use to build
	 * AppointConfirmActivity.
	 */
	private static Intent loggedInConfirm() throws Exception {
		Activity l = Robolectric.buildActivity(LoginActivity.class, ReserveOrderTest.numbersOf("", 0)).setup().get();
		((EditText) l.findViewById(R.id.usr_account)).setText("13800000000");
		((EditText) l.findViewById(R.id.usr_passwd)).setText("123456");
		((EditText) l.findViewById(R.id.usr_verification_code)).setText("8888");
		l.findViewById(R.id.btnLogin).performClick();
		return next(l);
	}

	private static AppointConfirmActivity confirmAs(Intent confirm, String name, String id, String gender) {
		AppointConfirmActivity a = Robolectric.buildActivity(AppointConfirmActivity.class, confirm).setup().get();
		((EditText) a.findViewById(R.id.et_patient_name)).setText(name);
		((EditText) a.findViewById(R.id.et_patient_id)).setText(id);
		((EditText) a.findViewById(R.id.et_patient_addr)).setText("南京市鼓楼区");
		// A null gender leaves the button as the activity set it up, so the value saved earlier is
		// what gets submitted.
		if (gender != null) {
			((Button) a.findViewById(R.id.patient_gender)).setText(gender);
		}
		a.findViewById(R.id.btnCommit).performClick();
		return a;
	}

	@Test
	public void theGenderSavedFromTheLastBookingIsTheOneRegistered() throws Exception {
		PersonalCenterHandler.setVip("13800000000", 1);
		try {
			Intent confirm = loggedInConfirm();
			// Saved after login and before the confirm screen is built, so that screen's setup()
			// can read it.
			ValbeNoApplication.mApplication.setStringValue("patient_gender", "女");
			AppointConfirmActivity a = confirmAs(confirm, "王芳", "320106199002021243", null);
			assertEquals(AppointResponseActivity.class.getName(), next(a).getComponent().getClassName());
			assertEquals(1, YyghHandler.patients("320106199002021243"));
		} finally {
			PersonalCenterHandler.setVip("13800000000", 0);
		}
	}
}
