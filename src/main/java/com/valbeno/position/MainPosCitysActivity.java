/*
 * Lists every city from the province table and saves the chosen one as the current city. The table
 * is parsed from XML once and cached in PosDataList, then its cities are flattened into mCityList
 * and a parallel list of names. A tap writes the city ID and name to app storage and to the
 * in-memory mPosInfo, asks HCWeatherMngr for that city's weather, then closes the screen.
 */
package com.valbeno.position;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbeno.HCWeatherMngr;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：列出省份城市表中的城市，选中后保存为定位城市并刷新天气
 */
public class MainPosCitysActivity extends Activity {

	private List<HCPositionInfo> mCityList = new ArrayList<HCPositionInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pos_citys);
		// Parses only when the shared cache is empty, so later openings reuse it; an empty or
		// failed parse is tried again next time.
		if (PosDataList.getSigleton().size() == 0)
			PosDataList.getSigleton().setPosList(loadPosList(this));
		List<String> names = new ArrayList<String>();
		// Both lists are filled in the same order, so a row position indexes mCityList directly.
		for (int i = 0; i < PosDataList.getSigleton().size(); i++) {
			for (HCPositionInfo city : PosDataList.getSigleton().getPos(i).getCityList()) {
				mCityList.add(city);
				names.add(city.mCityName);
			}
		}
		ListView lvCitys = (ListView) findViewById(R.id.lvCitys);
		lvCitys.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvCitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HCPositionInfo city = mCityList.get(position);
				ValbeNoApplication app = (ValbeNoApplication) getApplication();
				app.setStringValue(ValbeNoApplication.POS_CITY_ID, String.valueOf(city.mCityID));
				app.setStringValue(ValbeNoApplication.POS_CITY_NAME, city.mCityName);
				ValbeNoApplication.mPosInfo = new HCPositionInfo(city.mCityID, city.mCityName, false);
				//刷新该城市的天气
				HCWeatherMngr.getSigleton().setCityName(city.mCityName);
				HCWeatherMngr.getSigleton().getWeatherInfoByCity(city.mCityName);
				finish();
			}
		});
	}

	//读取省份城市表 res/xml/position.xml
	public static List<HCProvinceInfo> loadPosList(Context context) {
		List<HCProvinceInfo> list = new ArrayList<HCProvinceInfo>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.position);
		try {
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG)
					continue;
				// Each city joins the most recent province, and its id defaults to 0 when absent.
				// A city tag before any province makes list.get(-1) throw; the catch below absorbs
				// that, and the method returns whatever was parsed so far.
				if (parser.getName().equals("province"))
					list.add(new HCProvinceInfo());
				else if (parser.getName().equals("city"))
					list.get(list.size() - 1).getCityList().add(new HCPositionInfo(
							parser.getAttributeIntValue(null, "id", 0), parser.getAttributeValue(null, "name"), false));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closed after the try, so the parser is released even when parsing stops on an exception.
		parser.close();
		return list;
	}
}
