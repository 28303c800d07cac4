/*
 * Opens the SQLite database that stores favorited news and creates its single news table on first
 * use.
 */
package com.valbeno.healthmms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HealthMmsDatabaseHelper extends SQLiteOpenHelper {
	 // 数据库名称healthmms_favorate
	 private static final String DB_NAME = "healthmms_favorate";
	 // 数据库版本
	 private static final int VERSION = 1;

	 public HealthMmsDatabaseHelper(Context context) {
		// 第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
		 super(context, DB_NAME, null, VERSION);
	 }

	 /**
	  * Same as the default constructor, but opens the database file named by name.
	  */
	 public HealthMmsDatabaseHelper(Context context, String name) {
		 super(context, name, null, VERSION);
		
	 }
	 
	 // 当数据库首次创建时执行该方法，一般将创建表等初始化操作放在该方法中执行.
	 @Override
	 public void onCreate(SQLiteDatabase db) {
		// _id is assigned by SQLite; newsid is the article id the service looks rows up by.
		db.execSQL("create table news (_id Integer primary key autoincrement,newsid varchar(30),newstitle text,newsurl text)");
	 }

	 // 当打开数据库时传入的版本号与当前的版本号不同时会调用该方法
	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 	// An upgrade drops the table and recreates it empty, so every stored favorite is lost
		 	// when VERSION rises.
		 	db.execSQL("drop table news");
		 	onCreate(db);
	 }
}
