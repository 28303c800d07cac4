/*
 * Holds one dish record as public string fields plus two display flags. Each getter returns its
 * field unchanged, and the full constructor copies its sixteen arguments in order, with no checks
 * or parsing.
 */
package com.valbeno.yypc;

public class YYPCDishInfo {
	/**
	 * Numeric id kept apart from the string mDishID; nothing here ties the two together.
	 */
	public int mID;
	public String mDishID;
	public String mDishName;
	public String mFenliang;
	public String mDishImgUrl;
	/**
	 * These values are stored as strings, so any arithmetic on them needs parsing by the caller,
	 * which must handle null or non-numeric text.
	 */
	public String mReliang;
	public String mDanbaizhi;
	public String mTanshui;
	public String mZhifang;
	public String mFe;
	public String mCa;
	public String mK;
	public String mZn;
	public String mNa;
	/**
	 * These flags share their names with the showDel() and showSel() accessors; Java keeps field
	 * and method names apart, so both compile.
	 */
	public boolean showDel;
	public boolean showSel;

	/**
	 * Leaves every string null, mID at 0 and both flags false until the public fields are set
	 * directly.
	 */
	public YYPCDishInfo(){}

	public int getID(){
		return mID;
	}
	public String getDishID(){
		return mDishID;
	}
	public String getDishName(){
		return mDishName;
	}
	public String getFenliang(){
		return mFenliang;
	}	
	public String getDishImgUrl() {
		return mDishImgUrl;
	}
	public String getReliang(){
		return mReliang;
	}
	public String getDanbaizhi(){
		return mDanbaizhi;
	}
	public String getTanshui(){
		return mTanshui;
	}
	public String getZhifang(){
		return mZhifang;
	}
	public String getFe() {
		return mFe;
	}
	public String getCa() {
		return mCa;
	}
	public String getK() {
		return mK;
	}
	public String getZn() {
		return mZn;
	}
	public String getNa() {
		return mNa;
	}
	public boolean showDel(){
		return showDel;
	}
	public boolean showSel(){
		return showSel;
	}
	/**
	 * Argument order must match the field order exactly; because most arguments are strings,
	 * swapping two of them still compiles.
	 */
	public YYPCDishInfo(int mID, String mDishID, String mDishName, String mFenliang, String mDishImgUrl,
			String mReliang, String mDanbaizhi, String mTanshui, String mZhifang,
			String mFe, String mCa, String mK, String mZn, String mNa, boolean showDel, boolean showSel) {
		super();
		this.mID = mID;
		this.mDishID = mDishID;
		this.mDishName = mDishName;
		this.mFenliang = mFenliang;
		this.mDishImgUrl = mDishImgUrl;
		this.mReliang = mReliang;
		this.mDanbaizhi = mDanbaizhi;
		this.mTanshui = mTanshui;
		this.mZhifang = mZhifang;
		this.mFe = mFe;
		this.mCa = mCa;
		this.mK = mK;
		this.mZn = mZn;
		this.mNa = mNa;
		this.showDel = showDel;
		this.showSel = showSel;
	}


}
