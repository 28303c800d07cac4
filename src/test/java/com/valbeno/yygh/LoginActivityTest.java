/*
 * Tests LoginActivity's sign-in routes: account and password, a wrong password, the reset link,
 * third-party login, phone login, and a login flagged for image management. Most tests clear the
 * static account first, trigger a login, and poll until the activity finishes or a toast appears.
 * They then check the static account, the values saved in the application, or the intent that was
 * started.
 */
package com.valbeno.yygh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valbeno.HCMainActivity;
import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterResetActivity;
import com.valbeno.standin.PersonalCenterHandler;
import com.tencent.tauth.Tencent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Clears the static account first so the test can tell whether this login set it. The fixed
	 * verification code is entered along with the credentials. The poll stops when the activity
	 * finishes or any toast shows. Robolectric resets toast state between tests, so a toast from
	 * an earlier test cannot end it early.
	 */
	private static Activity login(Intent intent, String account, String password) throws Exception {
		ValbeNoApplication.mAccountInfo = null;
		Activity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.usr_account)).setText(account);
		((EditText) a.findViewById(R.id.usr_passwd)).setText(password);
		((EditText) a.findViewById(R.id.usr_verification_code)).setText("8888");
		a.findViewById(R.id.btnLogin).performClick();
		for (int i = 0; i < 400 && !a.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return a;
	}

	@Test
	public void loginWithAccountAndPasswordOpensTheMainScreen() throws Exception {
		Activity a = login(new Intent(), "13800000000", "123456");
		assertEquals("13800000000", ValbeNoApplication.mAccountInfo.mUserAccount);
		assertEquals("13800000000", ((ValbeNoApplication) a.getApplication()).getStringValue("account"));
		// A successful login must also start the main screen.
		assertEquals(HCMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		// The toast carries the message the server returned. The account stays null and the
		// activity stays open.
		Activity a = login(new Intent(), "13800000000", "000000");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(ValbeNoApplication.mAccountInfo);
		assertEquals(false, a.isFinishing());
	}

	@Test
	public void resetLinkOpensTheResetScreen() {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.btnreset).performClick();
		assertEquals(PersonalCenterResetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qqLoginLogsIn() throws Exception {
		// Sets the account the third-party login class hands back: an open id and a profile whose
		// nickname is expected to become the saved account. The finally block resets the class
		// with nulls so other tests get no account.
		Tencent.setAccount("qq-openid-1", "{\"nickname\":\"小Q\",\"figureurl_qq_1\":\"\",\"figureurl_qq_2\":\"\"}");
		try {
			ValbeNoApplication.mAccountInfo = null;
			Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			a.findViewById(R.id.thirdparty_login).performClick();
			for (int i = 0; i < 400 && !a.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			// The user id must be the one PersonalCenterHandler assigned to that open id.
			assertEquals(PersonalCenterHandler.account("qq-openid-1").getInt("UserID"), ValbeNoApplication.mAccountInfo.mUserID);
			assertEquals("小Q", ((ValbeNoApplication) a.getApplication()).getStringValue("account"));
		} finally {
			Tencent.setAccount(null, null);
		}
	}

	@Test
	public void telecomLoginSavesTheTelecomPassword() throws Exception {
		ValbeNoApplication.mAccountInfo = null;
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Switches to the phone login form, whose fields are filled next.
		a.findViewById(R.id.telecom_login).performClick();
		((EditText) a.findViewById(R.id.telephone_code)).setText("13300000114");
		((EditText) a.findViewById(R.id.telephone_passwd)).setText("246810");
		a.findViewById(R.id.get_telecom_flow_bt).performClick();
		for (int i = 0; i < 400 && !a.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("13300000114", ((ValbeNoApplication) a.getApplication()).getStringValue("account"));
		// Phone login keeps both the number and the password in the application's saved values.
		assertEquals("246810", ((ValbeNoApplication) a.getApplication()).getStringValue("passwd"));
	}

	@Test
	public void imageManagementLoginOpensThatPhonesHealthArchive() throws Exception {
		// The flag extra changes where the login leads: a page whose url extra carries the
		// account's mobile number, and not the main screen.
		Activity a = login(new Intent().putExtra("flag", "image_management"), "13800000000", "123456");
		Intent page = null;
		// The assignment inside the condition keeps the intent once one is started. If none is
		// started, page stays null and the assertion throws.
		for (int i = 0; i < 400 && (page = shadowOf(a).getNextStartedActivity()) == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("https://hmp-app.hcloud.example/archive?mobile=13800000000", page.getStringExtra("url"));
	}
}
