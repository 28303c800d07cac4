/*
 * Opens the file yypc2.db in a valbeno folder on external storage and makes sure its six tables
 * exist. getInstance hands out one shared helper. getWritableDatabase keeps the opened handle in
 * db and opens the file again only when that handle is no longer open. The tables are created with
 * CREATE TABLE IF NOT EXISTS each time the file is opened, not in onCreate or onUpgrade, which are
 * empty, so table setup does not depend on DATABASE_VERSION.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class YYPCDatabaseHelper  extends SQLiteOpenHelper{

	/**
	 * Worked out once, when the class loads, from the external storage root at that moment.
	 */
	private static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/valbeno";
	private static final String DATABASE_NAME = "yypc2.db";
	private static final int DATABASE_VERSION = 1;
	
	private SQLiteDatabase db = null;
	
	private static YYPCDatabaseHelper mInstance = null;
	
	public YYPCDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Creates the shared helper on first use from the first caller's context; later calls ignore
	 * their context.
	 */
	public static synchronized YYPCDatabaseHelper getInstance(Context ctx) {
		if (mInstance == null)
			mInstance = new YYPCDatabaseHelper(ctx);
        return mInstance;
    }
	
	/**
	 * Closes the shared helper but leaves mInstance set, so the next getInstance returns this same
	 * object.
	 */
	public static synchronized void destoryInstance() {
		if (mInstance != null) {
	        mInstance.close();
	    }
    }
	
	// Opens the database file on external storage, creating the file and tables if needed.
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {	
		
		Log.d("database===========", "in getWritableDatabase");
		// Returns the kept handle while it is open; a closed handle falls through and the file is
		// opened again.
		if (db != null && db.isOpen()) {
			return db;
		}
		
		Log.d("database===========", "start getWritableDatabase");
		
		File dbdir = new File(DATABASE_PATH);
		File dbfile = new File(DATABASE_PATH + "/" + DATABASE_NAME);
		boolean bResult = false;
		
		if (!dbdir.exists()) {
			// before create an dir, its parent dir has already existed
			dbdir.mkdir();
		}
		
		// bResult stays false if createNewFile throws or returns false. Then nothing is opened and
		// db is returned as it was, which is null on the first call.
		if (!dbfile.exists()) {
			try {
				bResult = dbfile.createNewFile();		
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			bResult = true;
		}
		
		if (bResult == true) {
			db = SQLiteDatabase.openOrCreateDatabase(dbfile , null);
			// Each statement does nothing when its table already exists, so existing rows are
			// kept. SQLite column names ignore case, so queries written with sex and act match SEX
			// and ACT.
			db.execSQL("CREATE TABLE  IF NOT EXISTS  DRIsStand (_id INTEGER PRIMARY KEY AUTOINCREMENT ,id INTEGER,AGEFIR INTEGER,AGELAST INTEGER,SEX TEXT,ACT INTEGER,DRIS TEXT,ENERC_kcal FLOAT,PROCNT FLOAT,FAT FLOAT,CHOCDF FLOAT,CA FLOAT,K FLOAT,NA FLOAT,FE FLOAT,ZN FLOAT);");
			db.execSQL("CREATE TABLE  IF NOT EXISTS  t_hl (_id INTEGER PRIMARY KEY AUTOINCREMENT ,id INTEGER,date DATE);");
			db.execSQL("CREATE TABLE  IF NOT EXISTS  t_hv (_id INTEGER PRIMARY KEY AUTOINCREMENT ,id INTEGER,date DATE);");
			db.execSQL("CREATE TABLE  IF NOT EXISTS  t_yypc_fav_title (_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT,peican_id INTEGER);");
			db.execSQL("CREATE TABLE  IF NOT EXISTS  t_yypc_search_personal (_id INTEGER PRIMARY KEY AUTOINCREMENT ,name TEXT,type INTEGER,p_node_value TEXT,list_pos INTEGER);");
			db.execSQL("CREATE TABLE  IF NOT EXISTS  t_rec_today_peican (_id INTEGER PRIMARY KEY AUTOINCREMENT ,dish_id TEXT,dish_name TEXT,fenliang TEXT,img_url TEXT,reliang TEXT,danbaizhi TEXT,tanshui TEXT,fat TEXT,reliang_all TEXT,peican_id INTEGER,fav_status INTEGER,canci TEXT,date TEXT);");
		}	
		return db;
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		if (!db.isOpen()) {
			super.onOpen(db);
			Log.d("database===========", "open getWritableDatabase");
		}	
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
	
}
