/*
 * Tests MainActivity in four ways: reaching it from a news page's home button, opening a module
 * from its menu, changing the city shown with the weather, and the default city after a first
 * start. The tests share the static ValbeNoApplication.mPosInfo, so each test that depends on it
 * sets it first.
 */
package com.valbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.healthmms.HealthMmsContentActivity;
import com.valbeno.position.HCPositionInfo;
import com.valbeno.position.MainPosCitysActivity;
import com.valbeno.smartqa.SQAMainActivity;
import com.valbeno.smartqa.SQAMainMenuView;
import com.valbeno.smartqa.SQAMenuItemView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/**
	 * Polls up to 400 times at 50 ms, about 20 seconds, running queued main-looper work each
	 * round. On time-out it returns quietly and leaves the failure to the next assertion.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private static MainActivity open(Intent intent) {
		// setup() runs the lifecycle through resume; the extra idle then runs work that was posted
		// to the main looper during it.
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** The visible menu item of that name. */
	private static View menuItem(ViewGroup v, String name) {
		// Depth-first search that returns the first SQAMenuItemView whose tag has a matching name.
		// A tagged SQAMenuItemView must carry an SQAMainMenuView.SQAMenuItemInfo, or the cast
		// fails.
		for (int i = 0; i < v.getChildCount(); i++) {
			View c = v.getChildAt(i);
			if (c instanceof SQAMenuItemView && c.getTag() != null && ((SQAMainMenuView.SQAMenuItemInfo) c.getTag()).name.equals(name))
				return c;
			View found = c instanceof ViewGroup ? menuItem((ViewGroup) c, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void newsHomeButtonOpensOldMainScreenWithItsMenu() {
		Intent news = new Intent(RuntimeEnvironment.getApplication(), HealthMmsContentActivity.class).putExtra("mms_id", "1");
		HealthMmsContentActivity n = Robolectric.buildActivity(HealthMmsContentActivity.class, news).setup().get();
		// The news page's right navigation button must start MainActivity; that intent is then
		// used to open it.
		n.findViewById(R.id.sqa_navigation_right_button).performClick();
		Intent home = shadowOf(n).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity a = open(home);
		assertEquals(View.VISIBLE, a.findViewById(R.id.sqa_menu_item).getVisibility());
		assertNotNull(menuItem((ViewGroup) a.findViewById(R.id.sqa_menu_item), "智能问诊"));
	}

	@Test
	public void menuItemOpensItsModule() {
		MainActivity a = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// The click goes to the item's inner sqa_menu_button, not to the item view itself.
		menuItem((ViewGroup) a.findViewById(R.id.sqa_menu_item), "智能问诊").findViewById(R.id.sqa_menu_button).performClick();
		assertEquals(SQAMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cityChoiceUpdatesTheWeather() throws Exception {
		// Starts from 南京 so that the label's value is known before the change.
		ValbeNoApplication.mPosInfo = new HCPositionInfo(1, "南京", true);
		MainActivity a = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		TextView city = (TextView) a.findViewById(R.id.weather_city_text);
		waitFor(() -> "南京".equals(city.getText().toString()));
		// The city change is reached through the latest dialog the main screen showed; its
		// rlChangeCity row starts the city list.
		ShadowDialog.getLatestDialog().findViewById(R.id.rlChangeCity).performClick();
		Intent choose = shadowOf(a).getNextStartedActivity();
		MainPosCitysActivity c = Robolectric.buildActivity(MainPosCitysActivity.class, choose).setup().get();
		ListView lv = (ListView) c.findViewById(R.id.lvCitys);
		// Clicks the row whose item is "上海"; both the weather label and mPosInfo must follow that
		// choice.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if ("上海".equals(lv.getAdapter().getItem(i)))
				lv.performItemClick(null, i, i);
		waitFor(() -> "上海".equals(city.getText().toString()));
		assertEquals("上海", city.getText().toString());
		assertEquals("上海", ValbeNoApplication.mPosInfo.mCityName);
	}

	@Test
	public void freshInstallReachesTheOldMainScreenWithTheDefaultCity() throws Exception {
		// No saved position, as on a fresh install. The splash screen runs before the main screen
		// opens, and 南京 is expected as the default.
		ValbeNoApplication.mPosInfo = null;
		Robolectric.buildActivity(MainSplashActivity.class).setup();
		MainActivity a = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		TextView city = (TextView) a.findViewById(R.id.weather_city_text);
		waitFor(() -> "南京".equals(city.getText().toString()));
		assertEquals("南京", city.getText().toString());
	}
}
