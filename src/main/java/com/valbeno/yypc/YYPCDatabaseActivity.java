/*
 * Base activity that opens the shared SQLite database in onCreate and gives subclasses query,
 * insert, update and delete methods over its tables. The handle comes from the YYPCDatabaseHelper
 * singleton and is kept in db until onDestroy closes the helpers. Each query returns a Cursor
 * already moved to its first row, and the caller owns it and must close it. The methods on
 * t_rec_today_peican, except queryYypcPeicanRec, are synchronized on the activity, so they run one
 * at a time with each other but not with the other methods.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

public class YYPCDatabaseActivity extends Activity {

	/**
	 * Built from the application context; in this class it is only closed in onDestroy, and all
	 * queries go through db instead.
	 */
	protected YYPCDatabaseHelper mDatabase = null;
	/**
	 * Writable handle from the shared helper. It stays null if external storage was not mounted or
	 * opening failed, and every method below dereferences it, so none may be called then.
	 */
	protected SQLiteDatabase db = null;
	
	public YYPCDatabaseActivity(){
		super();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try { 
            this.mDatabase = new YYPCDatabaseHelper(this.getApplicationContext());
            
            // The database file lives on external storage, so it is only opened when that storage
            // is mounted with read and write access.
            if (Environment.getExternalStorageState ().equals(Environment.MEDIA_MOUNTED))
            	db = YYPCDatabaseHelper.getInstance(this).getWritableDatabase();
        }
        catch (Exception e) { 
                // A failure is only printed, and the activity still starts with db left null.
                e.printStackTrace(); 
        }       
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Closes both this activity's helper and the shared singleton; destoryInstance keeps the
		// singleton object, so a later getInstance reuses it and its getWritableDatabase reopens
		// the file when its handle is no longer open.
		if (this.mDatabase != null) {
            this.mDatabase.close();
            YYPCDatabaseHelper.destoryInstance();
            Log.d("database===========", "destroy getWritableDatabase");
        }
	}
	
	public Cursor queryPingguTable() {
		// The result of moveToFirst is discarded, so an empty table gives a cursor with getCount()
		// of 0, not null.
		Cursor cur = db.rawQuery("select * from DRIsStand", null);
		if(cur != null)
			cur.moveToFirst();
		return cur;
	}
	
	/**
	 * Looks up the reference row for an age, sex and activity level, and compares the column named
	 * by dri with the intake jiezhi. When jiliang is 0 it uses the EAR row and column > jiezhi;
	 * any other value uses the UL row and column < jiezhi. Only sex is bound as a parameter, and
	 * the other values are written into the SQL text, so dri must name a DRIsStand column or
	 * rawQuery throws. Example: age 30, act 1, FE, 12.5 and jiliang 0 give "30 between AGEFIR and
	 * AGELAST ... dris='EAR' and FE > 12.5", which returns a row only if the EAR exceeds 12.5.
	 */
	public Cursor queryPinggu(int jiezhiage, String sex, int shengli, int jiliang, String dri, float jiezhi) {
		String sql;
		if (jiliang == 0) { 
			sql = "select * from DRIsStand where " + jiezhiage +  " between AGEFIR and AGELAST and " + "sex=? and act=" + shengli + " and " +
			            		  "dris='EAR' and " + dri  + " > " + jiezhi;
		} else {
			sql = "select * from DRIsStand where " + jiezhiage +  " between AGEFIR and AGELAST and " + "sex=? and act=" + shengli + " and " +
    		  "dris='UL' and " + dri  + " < " + jiezhi;			
		}
		
		Cursor cur = db.rawQuery(sql, new String[]{sex});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public Cursor queryHealthListen(String id) {
		// id is bound as text, and because the id column has INTEGER affinity, SQLite converts a
		// numeric string such as "7" to match the stored 7.
		Cursor cur = db.rawQuery("select * from t_hl where id=?", new String[]{id});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public Cursor queryHealthVideo(String id) {
		Cursor cur = db.rawQuery("select * from t_hv where id=?", new String[]{id});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public Cursor queryHealthListenOrder() {
		// Rows sort by the stored date values, so the strings given to insertHealthListen must
		// sort in time order for this list to be in time order.
		Cursor cur = db.rawQuery("select * from t_hl order by date", null);
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public Cursor queryHealthVideoOrder() {
		Cursor cur = db.rawQuery("select * from t_hv order by date", null);
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	/**
	 * Returns the new row id, or -1 when the insert fails. Only _id is a key, so the same id can
	 * be inserted more than once.
	 */
	public long insertHealthListen(int id, String date) {
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("id", id);
		contentvalue.put("date", date);
		
		return db.insert("t_hl", null, contentvalue);
	}
	
	public long insertHealthVideo(int id, String date) {
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("id", id);
		contentvalue.put("date", date);
		
		return db.insert("t_hv", null, contentvalue);
	}
	
	public boolean deleteHealthListen() {
		// A null where clause removes every row, and the method returns true only if at least one
		// row existed.
		int delete = db.delete("t_hl", null, null);
		if(delete > 0)
			return true;
		else {
			return false;
		}
	}
	
	public boolean deleteHealthVideo() {
		int delete = db.delete("t_hv", null, null);
		if(delete > 0)
			return true;
		else {
			return false;
		}
	}
	
	public Cursor queryYypcFavTitle() {
		Cursor cur = db.rawQuery("select * from t_yypc_fav_title", null);
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public Cursor queryYypcFavTitleBy(String title) {
		Cursor cur = db.rawQuery("select * from t_yypc_fav_title where title=?", new String[]{title});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public long insertYypcFavTitle(String title, int id) {
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("title", title);
		contentvalue.put("peican_id", id);
		
		return db.insert("t_yypc_fav_title", null, contentvalue);
	}
	
	public boolean deleteYypcFavByPeicanID(int id) {
		// The id is appended to the where clause, so 7 gives "peican_id=7" and removes every
		// favourite title row that has that id.
		int delete = db.delete("t_yypc_fav_title", "peican_id=" + id, null);
		if(delete > 0)
			return true;
		else {
			return false;
		}
	}
	
	public Cursor queryYypcSearchPersonal() {
		Cursor cur = db.rawQuery("select * from t_yypc_search_personal", null);
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public Cursor queryYypcSearchPersonalBy(String name) {
		Cursor cur = db.rawQuery("select * from t_yypc_search_personal where name=?", new String[]{name});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	/**
	 * par_node_value goes into column p_node_value. Name is not unique, so repeated inserts add
	 * duplicate rows, and deleteYypcSearchPersonalByName removes them together.
	 */
	public long insertYypcSearchPersonal(String name, int type, String par_node_value, int list_pos) {
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("name", name);
		contentvalue.put("type", type);
		contentvalue.put("p_node_value", par_node_value);
		contentvalue.put("list_pos", list_pos);
		
		return db.insert("t_yypc_search_personal", null, contentvalue);
	}
	
	public boolean deleteYypcSearchPersonalByName(String name) {
		int delete = db.delete("t_yypc_search_personal", "name=?", new String[]{name});
		if(delete > 0)
			return true;
		else {
			return false;
		}
	}
	
	public Cursor queryYypcPeicanRec() {
		// This is the only query that catches failures, and then it returns null, so callers must
		// handle both null and an empty cursor.
		try {
			Cursor cur = db.rawQuery("select * from t_rec_today_peican", null);
			if(cur != null)
				cur.moveToFirst();
			
			return cur;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public synchronized Cursor queryYypcPeicanRecByDate(String date) {
		Cursor cur = db.rawQuery("select * from t_rec_today_peican where date=?", new String[]{date});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public synchronized Cursor queryYypcPeicanRecByCanci(String canci) {
		Cursor cur = db.rawQuery("select * from t_rec_today_peican where canci=?", new String[]{canci});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public synchronized Cursor queryYypcPeicanRecByNotDate(String date) {
		// A date != comparison is never true for a NULL date, so rows with no date are excluded as
		// well.
		Cursor cur = db.rawQuery("select * from t_rec_today_peican where date!=?", new String[]{date});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public synchronized Cursor queryYypcPeicanRecByPeicanID(String res_id) {
		Cursor cur = db.rawQuery("select * from t_rec_today_peican where peican_id=?", new String[]{res_id});
		if(cur != null)
			cur.moveToFirst();
		
		return cur;
	}
	
	public synchronized boolean deleteYypcPeicanRecAll() {
		int delete = db.delete("t_rec_today_peican", null, null);
		if(delete > 0)
			return true;
		else {
			return false;
		}
	}
	
	/**
	 * zhifang is stored in column fat and all_reliang in reliang_all; the nutrient values are
	 * stored as the text passed in.
	 */
	public synchronized long insertYypcPeicanRec(String dish_id, String dish_name, String fenliang, String img_url, String reliang, String danbaizhi, 
			String tanshui, String zhifang, String all_reliang, int peican_id, int fav_status, String canci, String date) {
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("dish_id", dish_id);
		contentvalue.put("dish_name", dish_name);
		contentvalue.put("fenliang", fenliang);
		contentvalue.put("img_url", img_url);
		contentvalue.put("reliang", reliang);
		contentvalue.put("danbaizhi", danbaizhi);
		contentvalue.put("tanshui", tanshui);
		contentvalue.put("fat", zhifang);
		contentvalue.put("reliang_all", all_reliang);
		contentvalue.put("peican_id", peican_id);
		contentvalue.put("fav_status", fav_status);
		contentvalue.put("canci", canci);
		contentvalue.put("date", date);
		
		return db.insert("t_rec_today_peican", null, contentvalue);
	}
	
	public synchronized int updateYypcPeicanRec(String all_reliang, int peican_id, int fav_status, String date) {
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("reliang_all", all_reliang);
		contentvalue.put("peican_id", peican_id);
		contentvalue.put("fav_status", fav_status);
		contentvalue.put("date", date);
	
		// The empty where clause adds no filter, so every row of t_rec_today_peican gets these
		// four values. The method returns the number of rows changed.
		return db.update("t_rec_today_peican", contentvalue, "", null);
	}
	
	public synchronized int updateYypcPeicanRecFav(int fav_status) {
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("fav_status", fav_status);
	
		// This also has no filter, so the favourite status is set on every row of the table.
		return db.update("t_rec_today_peican", contentvalue, "", null);
	}
	
	public synchronized int updateYypcPeicanRecID(int peican_id) {
		ContentValues contentvalue = new ContentValues();
		contentvalue.put("peican_id", peican_id);
	
		// Every row gets the same peican_id.
		return db.update("t_rec_today_peican", contentvalue, "", null);
	}
}
