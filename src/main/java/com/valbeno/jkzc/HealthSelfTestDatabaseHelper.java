/*
 * SQLite helper for a table of health self-test entries keyed by an integer testId, with
 * description, result and time columns, opened under either a given name or the default one.
 */
package com.valbeno.jkzc;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HealthSelfTestDatabaseHelper extends SQLiteOpenHelper{
	
	private static final String DB_NAME = "jkzc_favorate";
	
	private static final int VERSION = 1;
	
	public HealthSelfTestDatabaseHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}
	
	public HealthSelfTestDatabaseHelper(Context context){
		super(context, DB_NAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table health_self_test (testId Integer primary key ,"
				+ "testDesc varchar(255),testResult text,testTime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// Dropping and recreating the table discards every saved test row whenever the schema
		// version rises.
		db.execSQL("drop table health_self_test");
		onCreate(db);
	}
}
