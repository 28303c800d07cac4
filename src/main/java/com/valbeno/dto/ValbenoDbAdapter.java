/*
 * Manages two SQLite tables in the same database file: favorites and a cached list. The cached
 * table adds zan status and zan count columns to the favorite columns. A DatabaseHelper creates
 * both tables, and callers must call open() first so that db is set before any insert, query,
 * update or delete. Queries return cursors already moved to the first row, which callers must
 * close. Upgrading the schema version drops both tables and recreates them empty.
 */
package com.valbeno.dto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database operation for talks.
 */
public class ValbenoDbAdapter {
	
	/**
	 * Column names for the favorite table. The constants are public so callers can read cursor
	 * columns by name.
	 */
	public static final String HL_FAVORITE_ROWID = "_id";
	public static final String HL_FAVORITE_ID = "talks_id";
	public static final String HL_FAVORITE_PIC = "pic_url";
	public static final String HL_FAVORITE_TITLE = "talks_title";
	public static final String HL_FAVORITE_INFO = "talks_info";
	public static final String HL_FAVORITE_FILE_URL = "audio_file_url";
	public static final String HL_FAVORITE_FILE_DURATION = "audio_file_duration";
	
	/**
	 * Column names for the cache table. They share the favorite names, with the two zan columns
	 * added.
	 */
	public static final String HL_CACHE_ROWID = "_id";
	public static final String HL_CACHE_ID = "talks_id";
	public static final String HL_CACHE_PIC = "pic_url";
	public static final String HL_CACHE_TITLE = "talks_title";
	public static final String HL_CACHE_INFO = "talks_info";
	public static final String HL_CACHE_FILE_URL = "audio_file_url";
	public static final String HL_CACHE_FILE_DURATION = "audio_file_duration";
	public static final String HL_CACHE_ZAN_STATUS = "zan_status";
	public static final String HL_CACHE_ZAN_NUM = "zan_num";
	
	private static final String TAG = "HCDBAdapter";
	private DatabaseHelper DBHelper;
	/**
	 * Null until open() assigns the writable database. Every data method dereferences it.
	 */
	private SQLiteDatabase db;
	private final Context context;

	private static final String DATABASE_NAME = "valbeno.db";
	private static final String DATABASE_TABLE_HL_FAVORITE = "t_hl_favorite";
	private static final String DATABASE_TABLE_HL_CACHE = "t_hl_cache";
	private static final int DATABASE_VERSION = 1;
	

	private static final String DATABASE_CREATE_HL_FAVORITE = "create table "
			+ DATABASE_TABLE_HL_FAVORITE + " (" 
			+ HL_FAVORITE_ROWID + " integer primary key autoincrement, " 
			+ HL_FAVORITE_ID + " integer, " 
			+ HL_FAVORITE_PIC + " text, " 
			+ HL_FAVORITE_TITLE + " text, "
			+ HL_FAVORITE_INFO + " text, "
			+ HL_FAVORITE_FILE_URL + " text,"
			+ HL_FAVORITE_FILE_DURATION + " text"
			+ ");";
	
	private static final String DATABASE_CREATE_HL_CACHE = "create table "
			+ DATABASE_TABLE_HL_CACHE + " (" 
			+ HL_CACHE_ROWID + " integer primary key autoincrement, " 
			+ HL_CACHE_ID + " integer, " 
			+ HL_CACHE_PIC + " text, " 
			+ HL_CACHE_TITLE + " text, "
			+ HL_CACHE_INFO + " text, "
			+ HL_CACHE_FILE_URL + " text,"
			+ HL_CACHE_FILE_DURATION + " text,"
			+ HL_CACHE_ZAN_STATUS + " integer,"
			+ HL_CACHE_ZAN_NUM + " integer"
			+ ");";

	/**
	 * Builds both tables on first creation of the database file.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_HL_FAVORITE);
			db.execSQL(DATABASE_CREATE_HL_CACHE);
		}

		/**
		 * Destroys all stored favorites and cached rows rather than migrating them.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_HL_FAVORITE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_HL_CACHE);
			onCreate(db);
		}
	}

	public ValbenoDbAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	public SQLiteDatabase get_sqlite_db() {
		return db;
	}
	
	/**
	 * Returns this so a call can be chained, for example new ValbenoDbAdapter(ctx).open().
	 */
	public ValbenoDbAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Adds a favorite row with no duplicate check, so the same talks ID can appear more than once.
	 * Returns the new row ID, or -1 on failure.
	 */
	public long insertTitle(int id, String pic_url, String title,
			String channel_info, String file_url,String file_duration) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(HL_FAVORITE_ID, id);
		initialValues.put(HL_FAVORITE_PIC, pic_url);
		initialValues.put(HL_FAVORITE_TITLE, title);
		initialValues.put(HL_FAVORITE_INFO, channel_info);
		initialValues.put(HL_FAVORITE_FILE_URL, file_url);
		initialValues.put(HL_FAVORITE_FILE_DURATION, file_duration);
		return db.insert(DATABASE_TABLE_HL_FAVORITE, null, initialValues);
	}
	
	/**
	 * Adds a cached row with no duplicate check. Returns the new row ID, or -1 on failure.
	 */
	public long insertTitleHlCache(int id, String pic_url, String title,
			String channel_info, String file_url,String file_duration, int zan_status, int zan_num) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(HL_CACHE_ID, id);
		initialValues.put(HL_CACHE_PIC, pic_url);
		initialValues.put(HL_CACHE_TITLE, title);
		initialValues.put(HL_CACHE_INFO, channel_info);
		initialValues.put(HL_CACHE_FILE_URL, file_url);
		initialValues.put(HL_CACHE_FILE_DURATION, file_duration);
		initialValues.put(HL_CACHE_ZAN_STATUS, zan_status);
		initialValues.put(HL_CACHE_ZAN_NUM, zan_num);
		return db.insert(DATABASE_TABLE_HL_CACHE, null, initialValues);
	}
	
	/**
	 * Binds the ID as a query argument. The cursor may hold several rows if the same talks ID was
	 * inserted repeatedly, and has zero rows when the ID is not a favorite.
	 */
	public Cursor queryHLTalksId(String id) {
		Cursor cu = db.rawQuery("select * from " + DATABASE_TABLE_HL_FAVORITE
				+ " where " + HL_FAVORITE_ID + "=?", new String[] { id });
		if (null != cu) {
			cu.moveToFirst();
		}
		return cu;
	}
	
	/**
	 * Returns every cached row with no ordering clause.
	 */
	public  Cursor queryHlListCache() {
		Cursor cu = db.rawQuery("select * from " + DATABASE_TABLE_HL_CACHE, null);
		if (null != cu) {
			cu.moveToFirst();
		}
		return cu;
	}
	
	/**
	 * Writes the string values into integer columns, where SQLite's type affinity stores numeric
	 * text as integers. Returns the number of rows changed, which is 0 when no cached row has that
	 * talks ID and more than 1 if the ID repeats.
	 */
	public int updateHlCachelistTitle(String zan_status ,String zan_num, String id) {
		ContentValues values = new ContentValues();
		values.put(HL_CACHE_ZAN_STATUS, zan_status);
		values.put(HL_CACHE_ZAN_NUM, zan_num);
		String where = HL_CACHE_ID + "=?";
		String[] whereValue = { id };
		return db.update(DATABASE_TABLE_HL_CACHE, values, where, whereValue);
	}
	
	/**
	 * Removes every favorite row with this talks ID. Returns true if at least one was deleted.
	 */
	public boolean deleteHLFavoriteTitle(long talks_id) {
		String where = HL_FAVORITE_ID + "=" + talks_id;
		return db.delete(DATABASE_TABLE_HL_FAVORITE, where, null) > 0;
	}
	
	/**
	 * Empties the cache table. Returns false when it was already empty.
	 */
	public boolean deleteHlListCacheAll() {
		return db.delete(DATABASE_TABLE_HL_CACHE, null, null) > 0;
	}

}
