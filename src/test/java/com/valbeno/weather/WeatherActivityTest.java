package com.valbeno.weather;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.widget.TextView;

import com.valbeno.R;
import com.valbeno.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	@Test
	public void showsTheWeatherOfTheSavedCity() throws Exception {
		Utils.setCityNameBySPF(RuntimeEnvironment.getApplication(), "北京");
		WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		TextView des = (TextView) activity.findViewById(R.id.weather_current_tv_weatherDes);
		for (int i = 0; i < 400 && des.getText().length() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("北京", ((TextView) activity.findViewById(R.id.weather_top_tv_city)).getText().toString());
		assertEquals("多云", des.getText().toString());
		assertEquals("-6℃~2℃", ((TextView) activity.findViewById(R.id.weather_current_tv_temp)).getText().toString());
	}
}
