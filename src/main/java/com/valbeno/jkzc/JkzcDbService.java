/*
 * Wraps HealthSelfTestDatabaseHelper for the health_self_test table, offering insert, delete by
 * testId, read-all and an existence check, each binding values through ? parameters.
 */
package com.valbeno.jkzc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JkzcDbService
{
	private SQLiteOpenHelper helper;

	public JkzcDbService(Context context)
	{
		helper = new HealthSelfTestDatabaseHelper(context);
	}

	/**
	 * Opens, writes and closes the database on each call; returns true whenever execSQL completes,
	 * since a failing statement throws instead.
	 */
	public Boolean add(String testId, String testDesc, String testResult, String testTime)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into health_self_test (testId,testDesc, testResult,testTime) values(?,?,?,?);", new Object[]
		{ testId, testDesc, testResult, testTime });
		db.close();
		return true;
	}

	public Boolean delete(String testId)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from health_self_test where testId=?;", new Object[]
		{ testId });
		db.close();
		return true;
	}

	/**
	 * The database is left open because the returned cursor reads from it; the caller owns the
	 * cursor.
	 */
	public Cursor getAll()
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		return db.rawQuery("select * from health_self_test", null);
	}
	
	/**
	 * True when at least one row has this testId; several matching rows count the same as one.
	 */
	public Boolean checkTestId(String testId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select testId from health_self_test where testId = ?;", new String[] {testId});
        if (cursor.getCount() > 0) {
            return true;
        } else {
            return false;
        }
	}
}
