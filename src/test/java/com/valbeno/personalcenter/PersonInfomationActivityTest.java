/*
 * Robolectric tests that drive the personal-center screens through whole flows: logging in through
 * LoginActivity, opening the profile from the main screen's avatar, editing and saving the
 * profile, binding a phone number with a right or a wrong code, and showing the member layout.
 * Each test builds activities, fills their views, clicks, and then polls with waitFor until
 * background work has posted back to the main looper. Assertions read views,
 * ValbeNoApplication.mAccountInfo and PersonalCenterHandler's account records. The tests share
 * static state, so login() clears mAccountInfo first and the VIP flag is set back in a finally
 * block.
 */
package com.valbeno.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valbeno.HCMainActivity;
import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.standin.PersonalCenterHandler;
import com.valbeno.yygh.LoginActivity;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfomationActivityTest {

	@BeforeClass
	public static void server() {
		// Runs once before any test in the class, because the method is @BeforeClass.
		StandIn.start();
	}

	/**
	 * Makes up to 400 rounds of a 50 ms sleep, about 20 seconds, and drains the main looper each
	 * round so results posted from other threads reach the activities. It returns quietly on
	 * timeout, so the assertion that follows is what reports a hang.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void login() throws Exception {
		// Cleared so that only a successful login sets it again, and so a second login in the same
		// test starts from the logged-out state.
		ValbeNoApplication.mAccountInfo = null;
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.usr_account)).setText("13800000000");
		((EditText) a.findViewById(R.id.usr_passwd)).setText("123456");
		((EditText) a.findViewById(R.id.usr_verification_code)).setText("8888");
		a.findViewById(R.id.btnLogin).performClick();
		// The login screen finishing is the only signal used that the login went through.
		waitFor(a::isFinishing);
	}

	/**
	 * findViewsWithText matches by substring, so a view is clicked only if it is a Button whose
	 * whole text equals the label. For example, "绑定" also matches the "绑定手机" button, which this
	 * check leaves alone. If nothing matches, nothing happens.
	 */
	private static void click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				v.performClick();
			}
		}
	}

	@Test
	public void avatarShowsTheAccountAndASavedChangeIsReadBack() throws Exception {
		login();
		HCMainActivity main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		// Drains every activity the main screen started during setup, so the next read returns the
		// one started by the avatar click.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.person_img).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonInfomationActivity.class.getName(), started.getComponent().getClassName());
		Activity info = Robolectric.buildActivity(PersonInfomationActivity.class, started).setup().get();
		assertEquals("13800000000", ((TextView) info.findViewById(R.id.tv_info_account)).getText().toString());
		// Account and nickname come from the login made above with 13800000000.
		assertEquals("小健", ((TextView) info.findViewById(R.id.tv_info_nickname)).getText().toString());

		click(info, "完善个人信息");
		Activity perfect = Robolectric.buildActivity(PerfectUserinfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("张健", ((EditText) perfect.findViewById(R.id.et_userinfo_name)).getText().toString());
		((EditText) perfect.findViewById(R.id.et_userinfo_height)).setText("180");
		click(perfect, perfect.getString(R.string.btn_save));
		// Saving finishes the screen once the save has come back, so the wait ends on isFinishing.
		waitFor(perfect::isFinishing);
		assertTrue(perfect.isFinishing());

		// 本地资料清空后再登录: 身高由GRZX_GetUserInfo读回
		MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().mHeight = "";
		// Logging in again reloads the profile, so the empty local height is refilled from what
		// was saved above.
		login();
		// Built without an intent, so the height it shows comes only from the reloaded profile.
		Activity again = Robolectric.buildActivity(PerfectUserinfoActivity.class).setup().get();
		assertEquals("180", ((EditText) again.findViewById(R.id.et_userinfo_height)).getText().toString());
	}

	@Test
	public void bindPhoneSendsTheNewNumber() throws Exception {
		// The account is set directly instead of logging in, so the UserID 1003 can be checked
		// against the record the bind creates.
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 1003;
		Activity info = Robolectric.buildActivity(PersonInfomationActivity.class).setup().get();
		click(info, "绑定手机");
		Activity bind = Robolectric.buildActivity(PersonalBindingPhoneActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) bind.findViewById(R.id.etPhone)).setText("13700000003");
		((EditText) bind.findViewById(R.id.etCode)).setText(PersonalCenterHandler.VALID_CODE);
		click(bind, "绑定");
		waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals("13700000003", ValbeNoApplication.mAccountInfo.mCellPhone);
		// The new number's record carries the bound user's UserID.
		assertEquals(1003, PersonalCenterHandler.account("13700000003").getInt("UserID"));
	}

	@Test
	public void bindPhoneWithAWrongCodeDoesNotBind() throws Exception {
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = 1003;
		Activity bind = Robolectric.buildActivity(PersonalBindingPhoneActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.etPhone)).setText("13700000004");
		((EditText) bind.findViewById(R.id.etCode)).setText("000000");
		click(bind, "绑定");
		// A rejected code does not finish the screen, so the wait also ends on the first toast
		// instead of running out its 20 seconds.
		waitFor(() -> bind.isFinishing() || ShadowToast.getLatestToast() != null);
		assertFalse(bind.isFinishing());
		// No record exists for the number, so the wrong code bound nothing.
		assertNull(PersonalCenterHandler.account("13700000004"));
	}

	@Test
	public void aMemberSeesTheMemberLayout() throws Exception {
		// Set before login() so the login reads the member flag.
		PersonalCenterHandler.setVip("13800000000", 1);
		try {
			login();
			final Activity pc = Robolectric.buildActivity(PersonalDefaultActivity.class).setup().get();
			// The member layout can change after setup, when the account data arrives, so its
			// visibility is polled.
			waitFor(() -> pc.findViewById(R.id.laymemberlogin).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, pc.findViewById(R.id.laymemberlogin).getVisibility());
			assertEquals(View.GONE, pc.findViewById(R.id.laynonmember).getVisibility());
		} finally {
			// Put back in finally so later tests see 13800000000 as a non-member even when an
			// assertion above fails.
			PersonalCenterHandler.setVip("13800000000", 0);
		}
	}
}
