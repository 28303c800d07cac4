/*
 * Resets a password with two presses of the same button. The first press sends the phone number
 * and PersonalCenterHandler.VALID_CODE, typed into the usr_passwd field, and etPwd then becomes
 * visible. The second press submits the new password. The test reads the stored account to confirm
 * the change and expects HCMainActivity to be started.
 */
package com.valbeno.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.valbeno.HCMainActivity;
import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.standin.PersonalCenterHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterResetActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void resetPasswordThenLogsInWithTheNewOne() throws Exception {
		final Activity a = Robolectric.buildActivity(PersonalCenterResetActivity.class).setup().get();
		((EditText) a.findViewById(R.id.etPhone)).setText("13600000000");
		((EditText) a.findViewById(R.id.usr_passwd)).setText(PersonalCenterHandler.VALID_CODE);
		// etPwd becomes visible only after this first press has been handled, so the loop waits
		// for visibility before typing.
		a.findViewById(R.id.btnRegister).performClick();
		View pwd = a.findViewById(R.id.etPwd);
		for (int i = 0; i < 400 && pwd.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		((EditText) pwd).setText("222222");
		// The second press on the same button now submits the new password.
		a.findViewById(R.id.btnRegister).performClick();
		for (int i = 0; i < 400 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("222222", PersonalCenterHandler.account("13600000000").getString("Password"));
		// The stored password is checked first, so a start of the next screen without the save
		// still fails.
		assertEquals(HCMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
