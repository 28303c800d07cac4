/*
 * Registers a phone number with a code and password and expects the register screen to finish and
 * start LoginActivity. It then logs in through that intent with the same number and password. The
 * test checks that the login screen returns RESULT_OK and sets the account.
 */
package com.valbeno.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.yygh.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterRegisterActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls up to about 20 seconds at 50 ms steps, idling the main looper, until the activity is
	 * finishing. On timeout it returns quietly.
	 */
	private static void waitFinish(Activity a) throws Exception {
		for (int i = 0; i < 400 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void registeredAccountCanLogIn() throws Exception {
		Activity r = Robolectric.buildActivity(PersonalCenterRegisterActivity.class).setup().get();
		((EditText) r.findViewById(R.id.etPhone)).setText("13700001111");
		((EditText) r.findViewById(R.id.etCode)).setText("123456");
		((EditText) r.findViewById(R.id.etPwd)).setText("abc123");
		r.findViewById(R.id.btnRegister).performClick();
		waitFinish(r);
		Intent toLogin = shadowOf(r).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// Clearing the account means the final assertion passes only if login fills mAccountInfo
		// anew.
		ValbeNoApplication.mAccountInfo = null;
		Activity l = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) l.findViewById(R.id.usr_account)).setText("13700001111");
		((EditText) l.findViewById(R.id.usr_passwd)).setText("abc123");
		((EditText) l.findViewById(R.id.usr_verification_code)).setText("8888");
		// The code 8888 is typed along with the account and password; login must accept all three
		// for RESULT_OK.
		l.findViewById(R.id.btnLogin).performClick();
		waitFinish(l);
		assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
		assertEquals("13700001111", ValbeNoApplication.mAccountInfo.mUserAccount);
	}
}
