/*
 * Wraps the favorites database with insert, delete, list and lookup calls keyed by news id. Writes
 * open the database, run one parameterized statement and close it again, while reads leave it
 * open.
 */
package com.valbeno.healthmms;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HealthMmsDbService {
	private SQLiteOpenHelper helper;

	public HealthMmsDbService(Context context) {
		helper = new HealthMmsDatabaseHelper(context); // 创建DatabaseHelper对象
	}
	
	public void close()
	{
		helper.close();
	}

	/**
	 * Inserts without looking for an existing row, so adding the same newsid twice stores two
	 * rows; checkNewsId can be called first.
	 */
	public Boolean add(String newsid, String newstitle, String newsurl) {
		// 取得可写的数据库实例
		SQLiteDatabase db = helper.getWritableDatabase();
		// 往当前数据库加入一条记录
		db.execSQL("insert into news (newsid,newstitle, newsurl) values(?,?,?);", new Object[] { newsid, newstitle, newsurl });
		db.close();
		return true;
	}

	public Boolean delete(String newsid) {
		// 取得可写的数据库实例
		SQLiteDatabase db = helper.getWritableDatabase();
		// 从当前数据库删除对应记录
		db.execSQL("delete from news where newsid=?;", new Object[] { newsid });
		db.close();
		return true;
	}

	/**
	 * The returned cursor is still open on the open database; the caller must close it.
	 */
	public Cursor getAll() {
		// 取得可读的数据库实例
		SQLiteDatabase db = helper.getReadableDatabase();

		return db.rawQuery("select * from news", null);
	}

	public Boolean checkNewsId(String newsid) {
		// 取得可读的数据库实例
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select newsid from news where newsid = ?;",
				new String[] { newsid });
		// Any number of matching rows counts, e.g. two duplicate rows still give true.
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
}
