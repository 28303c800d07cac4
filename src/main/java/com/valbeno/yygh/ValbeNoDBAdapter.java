/*
 * Stores favorite doctors and saved appointment orders in a local SQLite file, one table each.
 * DatabaseHelper creates both tables on first open; open() must run before any insert, query or
 * delete, because db stays null until then, and close() releases the connection. The two
 * insertTitle overloads are told apart by argument count, and each lookup or delete acts on one
 * table. The two id lookups return cursors already moved to their first row, while the getAll
 * methods return unpositioned cursors.
 */
package com.valbeno.yygh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ValbeNoDBAdapter {
	 
    /**
     * Column names; they must match the column list in DATABASE_CREATE_FAVORITE, since inserts and
     * queries refer to columns by these strings.
     */
    public static final String FAVORITE_ROWID = "_id";
    public static final String FAVORITE_DOCTOR_ID = "doctor_id";
    public static final String FAVORITE_DOCTOR_NAME = "doctor_name";
    public static final String FAVORITE_DOCTOR_TITLE = "doctor_title";
    public static final String FAVORITE_DOCTOR_HOSPITAL_ID = "doctor_hospital_id";
    public static final String FAVORITE_DOCTOR_HOSPITAL_NAME = "doctor_hospital_name";
    public static final String FAVORITE_DOCTOR_SECTION_ID = "doctor_section_id";
    public static final String FAVORITE_DOCTOR_SECTION_NAME = "doctor_section_name";

    private static final String TAG = "DBAdapter";
     
    private static final String DATABASE_NAME = "jkgwfavorite.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_TABLE_FAVORITE = "t_favorite";
    private static final String DATABASE_TABLE_ORDERLIST = "t_orderlist";
 
    /**
     * No column is unique, so the same doctor_id can be inserted more than once.
     */
    private static final String DATABASE_CREATE_FAVORITE =
        "create table "+ DATABASE_TABLE_FAVORITE +" (_id integer primary key autoincrement, "
        + "doctor_id text, doctor_name text, doctor_title text, " +
        "doctor_hospital_id text, doctor_hospital_name text, " +
        "doctor_section_id text, doctor_section_name text);";
    /**
     * order_id has no unique constraint either, so repeated inserts of one order give several
     * rows.
     */
    private static final String DATABASE_CREATE_ORDERLIST =
            "create table "+ DATABASE_TABLE_ORDERLIST +" (_id integer primary key autoincrement, "
            + "order_id text, patient_id text, patient_name text, patient_gender text, patient_tel text, " +
            "hospital_name text, section_name text, doctor_name text, " +
            "doctor_title text, appoint_date text);";
     
    private final Context context; 
     
    private DatabaseHelper DBHelper;
    /**
     * Null until open() succeeds; every data method dereferences it.
     */
    private SQLiteDatabase db;
 
    /**
     * Creating the helper does not open or create the file; that happens in open().
     */
    public ValbeNoDBAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
     
    /**
     * Returns null before open(), and the closed handle after close().
     */
    public SQLiteDatabase get_sqlite_db()
    {
    	return db;
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
         
        /**
         * Called by SQLiteOpenHelper only when the file has no database yet, creating both tables
         * in the same pass.
         */
        @Override
        public void onCreate(SQLiteDatabase db) 
        {           
            db.execSQL(DATABASE_CREATE_FAVORITE);
            db.execSQL(DATABASE_CREATE_ORDERLIST);
        }
         
        /**
         * Runs only when DATABASE_VERSION is raised above the version stored in the file. It drops
         * both tables, then reruns onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)  
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FAVORITE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ORDERLIST);
            onCreate(db);
        }
    }    
     
   
    /**
     * getWritableDatabase creates or upgrades the file as needed and can throw if it cannot be
     * opened; returning this lets calls chain, as in new ValbeNoDBAdapter(ctx).open().
     */
    public ValbeNoDBAdapter open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }
 
    /**
     * Closes the database opened by the helper; db is not reset, so open() must be called again
     * before further use.
     */
    public void close() 
    {
        DBHelper.close();
    }
    
    /**
     * Adds one favorite row and returns the new row id, or -1 if the insert fails, as
     * SQLiteDatabase.insert does. Null arguments are stored as SQL NULL.
     */
    public long insertTitle(String doctorId, String doctorName, String doctorTitle, String doctorHospitalId,
    						String doctorHospitalName, String doctorSectionId, String doctorSectionName)
    { 
        ContentValues initialValues = new ContentValues();
        initialValues.put(FAVORITE_DOCTOR_ID, doctorId);
        initialValues.put(FAVORITE_DOCTOR_NAME, doctorName);
        initialValues.put(FAVORITE_DOCTOR_TITLE, doctorTitle);
        initialValues.put(FAVORITE_DOCTOR_HOSPITAL_ID, doctorHospitalId);
        initialValues.put(FAVORITE_DOCTOR_HOSPITAL_NAME, doctorHospitalName);
        initialValues.put(FAVORITE_DOCTOR_SECTION_ID, doctorSectionId);
        initialValues.put(FAVORITE_DOCTOR_SECTION_NAME, doctorSectionName);
        return db.insert(DATABASE_TABLE_FAVORITE, null, initialValues);
    }
    
    /**
     * Order table columns; ORDER_LIST_DOCTOR_NAME and ORDER_LIST_DOCTOR_TITLE share their text
     * with the favorite constants but name columns of a different table.
     */
    public static final String ORDER_LIST_ROWID = "_id";
    public static final String ORDER_LIST_ORDER_ID = "order_id";
    public static final String ORDER_LIST_PATIENT_ID = "patient_id";
    public static final String ORDER_LIST_PATIENT_NAME = "patient_name";
    public static final String ORDER_LIST_PATIENT_GENDER = "patient_gender";
    public static final String ORDER_LIST_PATIENT_TEL = "patient_tel";
    public static final String ORDER_LIST_HOSPITAL_NAME = "hospital_name";
    public static final String ORDER_LIST_SECTION_NAME = "section_name";
    public static final String ORDER_LIST_DOCTOR_NAME = "doctor_name";
    public static final String ORDER_LIST_DOCTOR_TITLE = "doctor_title";
    public static final String ORDER_LIST_APPOINT_DATE = "appoint_date";
    
    /**
     * Overload chosen by its ten arguments; writes one row to the order table with the same return
     * rule.
     */
    public long insertTitle(String orderlistOrderId, String orderlistPatientId, String orderlistPatientName, String orderlistPatientGender, String orderlistPatientTel,
    						String orderlistHospitalName, String orderlistSectionName, String orderlistDoctorName, String orderlistDoctorTitle, String orderlistAppointDate)
    { 
    	ContentValues initialValues = new ContentValues();
    	initialValues.put(ORDER_LIST_ORDER_ID, orderlistOrderId);
    	initialValues.put(ORDER_LIST_PATIENT_ID, orderlistPatientId);
    	initialValues.put(ORDER_LIST_PATIENT_NAME, orderlistPatientName);
    	initialValues.put(ORDER_LIST_PATIENT_GENDER, orderlistPatientGender);
    	initialValues.put(ORDER_LIST_PATIENT_TEL, orderlistPatientTel);
    	initialValues.put(ORDER_LIST_HOSPITAL_NAME, orderlistHospitalName);
    	initialValues.put(ORDER_LIST_SECTION_NAME, orderlistSectionName);
    	initialValues.put(ORDER_LIST_DOCTOR_NAME, orderlistDoctorName);
    	initialValues.put(ORDER_LIST_DOCTOR_TITLE, orderlistDoctorTitle);
    	initialValues.put(ORDER_LIST_APPOINT_DATE, orderlistAppointDate);
        return db.insert(DATABASE_TABLE_ORDERLIST, null, initialValues);
    }
    
    /**
     * The id is bound through the ? placeholder, not spliced into the SQL. moveToFirst returns
     * false when nothing matches, so callers must check getCount() or the cursor position before
     * reading.
     */
    public Cursor queryDoctorId(String doctorId)
    {  
        Cursor mCursor =  
                db.rawQuery("select * from "+DATABASE_TABLE_FAVORITE+" where "+FAVORITE_DOCTOR_ID+"=?",
                        new String[]{doctorId});
        if (mCursor != null) {  
            mCursor.moveToFirst();  
        }  
        return mCursor;         
    }
    
    /**
     * Same pattern as queryDoctorId on the order table; several rows come back if one order id was
     * inserted twice.
     */
    public Cursor queryOrderOrderId(String orderId)
    {
    	Cursor mCursor =
    			db.rawQuery("select * from "+DATABASE_TABLE_ORDERLIST+" where "+ORDER_LIST_ORDER_ID+"=?",
    					new String[]{orderId});
    	if(mCursor != null)
    	{
    		mCursor.moveToFirst();
    	}
    	return mCursor;
    }
    
    public boolean deleteFavoriteTitle(String doctorId) 
    {      
        // a null id matches no row
        if (doctorId == null) {
            return false;
        }
        // Removes every row with that doctor id, so duplicates go together; true when at least one
        // row was deleted.
        return db.delete(DATABASE_TABLE_FAVORITE, FAVORITE_DOCTOR_ID + "=?", new String[]{doctorId}) > 0;
    } 
    
    public boolean deleteOrderlistTitle(String orderId)
    {
    	// a null id matches no row
    	if (orderId == null) {
    		return false;
    	}
    	// As above for orders: all rows with the order id are removed.
    	return db.delete(DATABASE_TABLE_ORDERLIST, ORDER_LIST_ORDER_ID + "=?", new String[]{orderId}) > 0;
    }
    
    public boolean deleteOrderListAll()
    {
    	// A null where clause deletes every row; an empty table gives false.
    	return db.delete(DATABASE_TABLE_ORDERLIST, null, null) > 0;
    }
 
    /**
     * Null selection, grouping and ordering return all rows in no set order; the cursor is not
     * moved, so it starts before the first row.
     */
    public Cursor getAllFavoriteTitles()    {        
        return db.query(DATABASE_TABLE_FAVORITE, new String[] {
        					FAVORITE_ROWID,
        					FAVORITE_DOCTOR_ID, 
                            FAVORITE_DOCTOR_NAME,
                            FAVORITE_DOCTOR_TITLE,
                            FAVORITE_DOCTOR_HOSPITAL_ID,
                            FAVORITE_DOCTOR_HOSPITAL_NAME,
                            FAVORITE_DOCTOR_SECTION_ID,
                            FAVORITE_DOCTOR_SECTION_NAME
                            },                              
                            null, 
                            null,
                            null,
                            null,
                            null);        
    }
    
    /**
     * Same as getAllFavoriteTitles for the order table, listing all eleven columns including _id.
     */
    public Cursor getAllOrderTitles()
    {
    	return db.query(DATABASE_TABLE_ORDERLIST, new String[] {
    			ORDER_LIST_ROWID,
    			ORDER_LIST_ORDER_ID,
    			ORDER_LIST_PATIENT_ID,
    			ORDER_LIST_PATIENT_NAME,
    			ORDER_LIST_PATIENT_GENDER,
    			ORDER_LIST_PATIENT_TEL,
    			ORDER_LIST_HOSPITAL_NAME,
    			ORDER_LIST_SECTION_NAME,
    			ORDER_LIST_DOCTOR_NAME,
    			ORDER_LIST_DOCTOR_TITLE,
    			ORDER_LIST_APPOINT_DATE
    			},
    			null,
    			null,
    			null,
    			null,
    			null);
    }
}
