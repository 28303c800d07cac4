/*
 * Stores search-history texts in a SQLite table, each with its insertion time. Callers must call
 * open() before insertTitle, deleteHistory, deleteHistoryAll or queryHistory, because these use
 * db, which open() assigns. insertTitle reads every stored row through queryHistory to reject
 * case-insensitive duplicates before it inserts.
 */
package com.valbeno.dto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database operation for search history.
 */
public class JkzxSearchHistoryDbHelper {
	
	/**
	 * Uses the same database file and version as ValbenoDbAdapter.
	 */
	public SearchHelper DBHelper;
	/**
	 * Stays null until open() runs.
	 */
	private SQLiteDatabase db;
	private final Context context;

	private static final String DATABASE_NAME = "valbeno.db";
	private static final String DATABASE_TABLE_JKZX_SEARCH_HISTORY = "t_jkzx_search_history";
	private static final int DATABASE_VERSION = 1;
	

	/**
	 * The columns are _id, history_text and search_time. The insert and the duplicate check rely
	 * on this order.
	 */
	private static final String DATABASE_CREATE_JKZX_SEARCH_HISTORY = "create table "
			+ DATABASE_TABLE_JKZX_SEARCH_HISTORY + " (" 
			+ "_id integer primary key autoincrement," 
			+ "history_text text,"
			+ "search_time long"
			+ ");";

	private static class SearchHelper extends SQLiteOpenHelper {
		
		SearchHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_JKZX_SEARCH_HISTORY);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_JKZX_SEARCH_HISTORY);
			onCreate(db);
		}
	}

	public JkzxSearchHistoryDbHelper(Context ctx) {
		this.context = ctx;
		DBHelper = new SearchHelper(context);
	}
	
	public SQLiteDatabase get_sqlite_db() {
		return db;
	}
	
	public JkzxSearchHistoryDbHelper open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Scans every row, so the cost grows with the history size. For example, if "Tea" is stored,
	 * inserting "tea" returns 0 and nothing is written.
	 */
	public long insertTitle(String history_text) {

		// skip texts that are already stored (case-insensitive)
		Cursor cursor = queryHistory();
		if ( cursor != null && cursor.getCount() > 0 ) {
			cursor.moveToFirst();
			// Column 1 is history_text under the select-star column order of the table.
			if ( history_text.equalsIgnoreCase(cursor.getString(1))) {
				cursor.close();
				return 0;
			}
			while (cursor.moveToNext()) {
				if ( history_text.equalsIgnoreCase(cursor.getString(1))) {
					cursor.close();
					return 0;
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		
    
		ContentValues initialValues = new ContentValues();
		initialValues.put("history_text", history_text);
		initialValues.put("search_time", System.currentTimeMillis());
    
		// Returns the new row ID, or -1 if SQLite's insert fails, so callers can tell an insert
		// from a skipped duplicate (0).
		return db.insert(DATABASE_TABLE_JKZX_SEARCH_HISTORY, null, initialValues);
	}

	public boolean deleteHistory(long id) {
		String where = "_id" + "=" + id;
		return db.delete(DATABASE_TABLE_JKZX_SEARCH_HISTORY, where, null) > 0;
	}
	
	public boolean deleteHistoryAll() {
		return db.delete(DATABASE_TABLE_JKZX_SEARCH_HISTORY, null, null) > 0;
	}

	/**
	 * Rows come back oldest first, ascending by search_time, with the cursor already on the first
	 * row. The caller must close the cursor.
	 */
	public Cursor queryHistory() {
		Cursor cu = db.rawQuery("select * from "
				+ DATABASE_TABLE_JKZX_SEARCH_HISTORY + " order by search_time", null);
		if (null != cu) {
			cu.moveToFirst();
		}
		return cu;
	}

}
