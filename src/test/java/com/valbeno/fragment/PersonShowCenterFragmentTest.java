/*
 * Tests the personal-center lists opened from the side menu. Order and favourite rows open their
 * module's screens or a web page with a URL, each user sees only their own orders, and choosing
 * orders while logged out goes through login and then shows the personal-center fragment. The
 * fields main, rows and user carry state between the helpers: openFromMenu logs in, builds the
 * main screen and opens a menu row, and tap then clicks a row by module ID, so tap must follow
 * openFromMenu.
 */
package com.valbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valbeno.HCMainActivity;
import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.personalcenter.PersonalCenterFavoriteItemInfo;
import com.valbeno.personalcenter.PersonalCenterLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PersonShowCenterFragmentTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	private HCMainActivity main;
	private ListView rows;
	/**
	 * The logged-in user ID that openFromMenu applies. A test may change it before calling again,
	 * as the two-user test does.
	 */
	private int user = 1001;

	/** 已登录(user)时点菜单的“我的订单”(1)或“我的收藏”(2), 等到列表有行. */
	private void openFromMenu(int menuRow) throws Exception {
		ValbeNoApplication.mApplication.setStringValue("account", "13800000000");
		ValbeNoApplication.mAccountInfo = new PersonalCenterAcountInfo();
		ValbeNoApplication.mAccountInfo.mUserID = user;
		main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		// The drawer list is reached through MenuFragment's static field. The looper is idled so
		// the chosen row's screen is shown before its list is looked up.
		MenuFragment.mDrawerList.performItemClick(null, menuRow, menuRow);
		ShadowLooper.idleMainLooper();
		rows = (ListView) main.findViewById(R.id.my_listview);
		// Waits for the first row for up to about 20 s.
		for (int i = 0; i < 400 && rows.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Drains the starts queued so far, so tap reads only what its own click starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
	}

	/** 点模块号为moduleId的行, 返回打开的页面. */
	private Intent tap(int moduleId) {
		// Clicks every row whose module ID matches; if none matches, nothing is clicked.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((PersonalCenterFavoriteItemInfo) rows.getAdapter().getItem(i)).mModuleID == moduleId) {
				rows.performItemClick(null, i, i);
			}
		}
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void orderRowOpensItsModulesOrderList() throws Exception {
		openFromMenu(1);
		// Module 103 opens the online-doctor order list, and 105 opens the web screen with a URL
		// extra.
		assertEquals("com.valbeno.doctoronline.DocOnlineOrderListActivity", tap(103).getComponent().getClassName());
		Intent mall = tap(105);
		assertEquals("com.valbeno.ValbeNoWebActivity", mall.getComponent().getClassName());
		assertEquals("http://portal.example/order/mall", mall.getStringExtra("url"));
	}

	@Test
	public void favouriteRowsOpenTheirModulesScreens() throws Exception {
		openFromMenu(2);
		// User 1001 has three favourite rows.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("com.valbeno.doctoronline.DocOnlineFavoriteListActivity", tap(204).getComponent().getClassName());
		assertEquals("com.valbeno.healthlisten.HLMyFavoriteListActivity", tap(208).getComponent().getClassName());
		assertEquals("http://portal.example/fav/news", tap(101).getStringExtra("url"));
	}

	@Test
	public void twoUsersSeeTheirOwnOrders() throws Exception {
		openFromMenu(1);
		assertEquals(2, rows.getAdapter().getCount());
		// Changing the user and reopening builds a new main screen. The second count, one row
		// holding 3 orders, therefore belongs to user 1003 alone.
		user = 1003;
		openFromMenu(1);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(3, ((PersonalCenterFavoriteItemInfo) rows.getAdapter().getItem(0)).mCount);
	}

	@Test
	public void ordersRowAsksForLoginThenShowsTheOrders() throws Exception {
		// With no account, clicking the orders row must ask for login.
		ValbeNoApplication.mAccountInfo = null;
		main = Robolectric.buildActivity(HCMainActivity.class).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		MenuFragment.mDrawerList.performItemClick(null, 1, 1);
		Intent asked = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalCenterLoginActivity.class.getName(), asked.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(PersonalCenterLoginActivity.class, asked).setup().get();
		((EditText) login.findViewById(R.id.usr_account)).setText("13800000000");
		((EditText) login.findViewById(R.id.usr_passwd)).setText("123456");
		((EditText) login.findViewById(R.id.usr_verification_code)).setText("8888");
		login.findViewById(R.id.btnLogin).performClick();
		for (int i = 0; i < 400 && !login.isFinishing(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		// Hands the login screen's result code and data back to the main screen as the answer to
		// its login request, then idles so the screen can switch fragments.
		shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		ShadowLooper.idleMainLooper();
		// Afterwards the content container must hold PersonShowCenterFragment.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PersonShowCenterFragment);
	}
}
