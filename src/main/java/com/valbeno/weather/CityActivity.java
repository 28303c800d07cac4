package com.valbeno.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbeno.R;

import java.util.List;

/**
 * 选择天气城市: 点击城市后把城市名(city_selected)返回给天气页面
 */
public class CityActivity extends Activity {
	private CityDbService cityDbService;
	private List<String> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_city);

		cityDbService = new CityDbService(this);
		// 城市表只建一次
		if (!Utils.getCityDbIsCreated(this)) {
			Utils.initCity(cityDbService);
			Utils.setCityDB(this);
		}
		cityList = cityDbService.getAllCityName();

		ListView listView = (ListView) findViewById(R.id.weather_city_list);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.weather_city_child, R.id.weather_city_child_tv_name, cityList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("city_selected", cityList.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cityDbService.close();
	}
}
