/*
 * Names database tables and their columns as string constants, grouped by table; no class here can
 * be instantiated, because every class has only a private constructor. Each group implements
 * BaseColumns, so it also inherits the _ID ("_id") and _COUNT ("_count") names. Each group also
 * offers a DEFAULT_SORT_ORDER string, written as an ORDER BY clause over one of its own columns.
 */
package com.valbeno.yypc;

import android.provider.BaseColumns;

public final class YYPCDatabase {
    private YYPCDatabase() {
        
    }
    public static final class YYPCSearchPersonal implements BaseColumns {
        private YYPCSearchPersonal() {}

        public static final String SEARCH_PERSONAL_TABLE_NAME = "t_yypc_search_personal";
        /**
         * Sorts by the column named in SEARCH_PERSONAL_TYPE; this string is not built from that
         * constant, so renaming the column means editing it too.
         */
        public static final String DEFAULT_SORT_ORDER = "type ASC";
        public static final String SEARCH_PERSONAL_NAME = "name";
        public static final String SEARCH_PERSONAL_PNODE_VALUE = "p_node_value";
        public static final String SEARCH_PERSONAL_TYPE = "type";
        public static final String SEARCH_PERSONAL_LIST_POS = "list_pos";
    }
    
    public static final class YYPCFavTitle implements BaseColumns {
        private YYPCFavTitle() {}

        public static final String FAV_TABLE_NAME = "t_yypc_fav_title";
        public static final String DEFAULT_SORT_ORDER = "title ASC";
        public static final String FAV_TITLE = "title";
        /**
         * Uses the same "peican_id" string as REC_TODAY_PEICAN_ID in the table below.
         */
        public static final String FAV_PEICAN_ID = "peican_id";
    }
    
    public static final class  YYPCRecommendTodayPeican implements BaseColumns {
        private YYPCRecommendTodayPeican() {}

        public static final String REC_TODAY_PEICAN_TABLE_NAME = "t_rec_today_peican";
        /**
         * Ascending order on the date column compares its stored values, so dates kept as text
         * sort in character order.
         */
        public static final String DEFAULT_SORT_ORDER = "date ASC";
        public static final String REC_TODAY_PEICAN_ID = "peican_id";
        public static final String REC_TODAY_PEICAN_RELIANG = "reliang";
        public static final String REC_TODAY_PEICAN_RELIANG_ALL = "reliang_all";
        public static final String REC_TODAY_PEICAN_DATE = "date";
        public static final String REC_TODAY_PEICAN_CANCI = "canci";
        public static final String REC_TODAY_PEICAN_IMG_URL = "img_url";
        public static final String REC_TODAY_PEICAN_DANBAIZHI = "danbaizhi";
        public static final String REC_TODAY_PEICAN_DISH_ID = "dish_id";
        public static final String REC_TODAY_PEICAN_DISH_NAME = "dish_name";
        public static final String REC_TODAY_PEICAN_FAT = "fat";
        public static final String REC_TODAY_PEICAN_TANSHUI = "tanshui";
        public static final String REC_TODAY_PEICAN_FENLIANG = "fenliang";
        public static final String REC_TODAY_PEICAN_FAV_STATUS = "fav_status";

    }
    
    public static final class  HealthVideo implements BaseColumns {
    	private HealthVideo() {}
    	
    	public static final String HV_TABLE_NAME = "t_hv";
    	/**
    	 * Sorts by the column "id" from HV_ID, which differs from the inherited _ID column "_id".
    	 */
    	public static final String DEFAULT_SORT_ORDER = "id ASC";
    	public static final String HV_DATE = "date";
    	public static final String HV_ID = "id";
    }
    
    public static final class  HealthListen implements BaseColumns {
    	private HealthListen() {}
    	
    	public static final String HL_TABLE_NAME = "t_hl";
    	/**
    	 * As in HealthVideo, "id" here is the HL_ID column, not BaseColumns._ID.
    	 */
    	public static final String DEFAULT_SORT_ORDER = "id ASC";
    	public static final String HL_DATE = "date";
    	public static final String HL_ID = "id";
    }
    
    public static final class  Pinggu implements BaseColumns {
    	private Pinggu() {}
    	
    	/**
    	 * Unlike the other groups, this table name has no t_ prefix and its column names are upper
    	 * case; PINGGU_ENERC_kcal keeps a lower-case suffix, so the constant must be used as
    	 * written.
    	 */
    	public static final String PINGGU_TABLE_NAME = "DRIsStand";
    	public static final String DEFAULT_SORT_ORDER = "id ASC";
    	public static final String PINGGU_CHOCDF = "CHOCDF";
    	public static final String PINGGU_FE = "FE";
    	public static final String PINGGU_FAT = "FAT";
    	public static final String PINGGU_DRIS = "DRIS";
    	public static final String PINGGU_ID = "id";
    	public static final String PINGGU_AGEFIR = "AGEFIR";
    	public static final String PINGGU_AGELAST = "AGELAST";
    	public static final String PINGGU_ENERC_kcal = "ENERC_kcal";
    	public static final String PINGGU_PROCNT = "PROCNT";
    	public static final String PINGGU_SEX = "SEX";
    	public static final String PINGGU_CA = "CA";
    	public static final String PINGGU_K = "K";
    	public static final String PINGGU_NA = "NA";
    	public static final String PINGGU_ZN = "ZN";
    	public static final String PINGGU_ACT = "ACT";
    }
}
