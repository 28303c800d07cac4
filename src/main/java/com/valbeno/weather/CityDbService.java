package com.valbeno.weather;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气城市表: 城市名和weather.com.cn的城市编码
 */
public class CityDbService extends SQLiteOpenHelper {

	public CityDbService(Context context) {
		super(context, "weather_city.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE t_city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addItem(String name, String code) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("code", code);
		getWritableDatabase().insert("t_city", null, values);
	}

	/**
	 * 取得全部城市名
	 */
	public List<String> getAllCityName() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query("t_city", new String[] { "name" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0).trim());
		}
		cursor.close();
		return list;
	}
}
