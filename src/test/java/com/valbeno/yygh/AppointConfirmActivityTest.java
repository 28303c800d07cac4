package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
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
	 * Polls up to 400 × 50 ms = 20 s for the next started activity. Returns null if none started,
	 * and a caller's getComponent() then throws.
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
		// This phone counts as a member only for this test; the finally block sets it back to 0.
		PersonalCenterHandler.setVip("13800000000", 1);
		try {
			// numbersOf("", 0) picks a number with no account set, which starts the login screen.
			// That intent is the one logged in with here.
			Activity l = Robolectric.buildActivity(LoginActivity.class, ReserveOrderTest.numbersOf("", 0)).setup().get();
			((EditText) l.findViewById(R.id.usr_account)).setText("13800000000");
			((EditText) l.findViewById(R.id.usr_passwd)).setText("123456");
			((EditText) l.findViewById(R.id.usr_verification_code)).setText("8888");
			l.findViewById(R.id.btnLogin).performClick();
			AppointConfirmActivity a = Robolectric.buildActivity(AppointConfirmActivity.class, next(l)).setup().get();
			((EditText) a.findViewById(R.id.et_patient_name)).setText("张三丰");
			((EditText) a.findViewById(R.id.et_patient_id)).setText("320106198001011233");
			((EditText) a.findViewById(R.id.et_patient_addr)).setText("南京市玄武区");
			((Button) a.findViewById(R.id.patient_gender)).setText("男");
			a.findViewById(R.id.btnCommit).performClick();
			assertEquals(AppointResponseActivity.class.getName(), next(a).getComponent().getClassName());
			// The patient id must be registered exactly once.
			assertEquals(1, YyghHandler.patients("320106198001011233"));
		} finally {
			PersonalCenterHandler.setVip("13800000000", 0);
		}
	}
}
