/*
 * Tests the weather screen under Robolectric. One test saves a city name through Utils, then waits
 * until the current conditions are filled in. The other taps the city title, picks a row in
 * CityActivity and passes that activity's result back to the weather activity. Each test builds
 * its own WeatherActivity and reads the shown text by view id.
 */
package com.valbeno.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;
import com.valbeno.ValbeNoApplication;
import com.valbeno.position.PosDataList;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void showsTheWeatherOfTheSavedCity() throws Exception {
		// The city is saved before setup() builds the activity, so the activity created next
		// starts with it.
		Utils.setCityNameBySPF(RuntimeEnvironment.getApplication(), "北京");
		WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		TextView des = (TextView) activity.findViewById(R.id.weather_current_tv_weatherDes);
		// Polls until the description is non-empty, for at most 400 rounds of a 50 ms sleep plus a
		// main-looper idle, about 20 seconds. On timeout the loop just ends and the assertions
		// below fail.
		for (int i = 0; i < 400 && des.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("北京", ((TextView) activity.findViewById(R.id.weather_top_tv_city)).getText().toString());
		assertEquals("多云", des.getText().toString());
		assertEquals("-6℃~2℃", ((TextView) activity.findViewById(R.id.weather_current_tv_temp)).getText().toString());
	}

	@Test
	public void aPickedCityIsSavedAndShown() {
		// 新进程：启动页读取城市信息
		ValbeNoApplication.mPosInfo = null;
		// Clears the static position info and the list singleton so this test does not see city
		// data left behind by the other test.
		PosDataList.getSigleton().clean();
		ValbeNoApplication app = ((ValbeNoApplication) RuntimeEnvironment.getApplication()).getInstance();
		WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		TextView city = (TextView) activity.findViewById(R.id.weather_top_tv_city);
		city.performClick();
		// The tap is expected to start CityActivity. The same intent is later reused as the
		// request intent when the result comes back.
		Intent choose = shadowOf(activity).getNextStartedActivity();
		CityActivity cities = Robolectric.buildActivity(CityActivity.class, choose).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.weather_city_list);
		// Clicks every row whose item equals 上海. If no row matches, no result is set and
		// getResultIntent below returns null.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("上海".equals(list.getAdapter().getItem(i)))
				list.performItemClick(null, i, i);
		// Delivers CityActivity's result as if it had returned. The idle then runs any posted UI
		// work before the title is read.
		shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals("上海", city.getText().toString());
		// The picked city must also be stored in the app's saved values, under both its id and its
		// name.
		assertEquals("3", app.getStringValue("city_id"));
		assertEquals("上海", app.getStringValue("city_name"));
	}
}
