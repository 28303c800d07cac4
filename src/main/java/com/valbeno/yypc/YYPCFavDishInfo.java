/*
 * Holds one dish entry for the favourite lists, with an int dish id and nutrient values kept as
 * strings. Getters return fields unchanged, and the full constructor copies its fourteen arguments
 * in order.
 */
package com.valbeno.yypc;

public class YYPCFavDishInfo {
	/**
	 * Unlike YYPCDishInfo, the dish id here is an int, so converting between the two types needs
	 * parsing or formatting.
	 */
	public int mDishID;
	public String mDishName;
	/**
	 * mCanci has no getter and can only be read through the public field.
	 */
	public String mCanci;
	public String mImgUrl;
	public String mFenliang;
	public String mReliang; // 热量
	public String mDanbaizhi; // 蛋白质
	public String mTanshui;//碳水化合物
	public String mZhifang;//脂肪
	public String mFe;//铁
	public String mCa;//钙
	public String mK;//钾
	public String mZn;//锌
	public String mNa;//钠
	public YYPCFavDishInfo(){}
	
	public int getDishID(){
		return mDishID;
	}
	public String getDishName(){
		return mDishName;
	}
	public String getFenliang(){
		return mFenliang;
	}	
	/**
	 * Reads mImgUrl but keeps the getter name that YYPCDishInfo uses.
	 */
	public String getDishImgUrl() {
		return mImgUrl;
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
	public String getFe(){
		return mFe;
	}
	public String getCa(){
		return mCa;
	}
	public String getK(){
		return mK;
	}
	public String getZn(){
		return mZn;
	}
	public String getNa(){
		return mNa;
	}
	/**
	 * Argument order differs from YYPCDishInfo: mCanci sits between the name and the image URL,
	 * and mFenliang comes after the image URL.
	 */
	public YYPCFavDishInfo(int mDishID, String mDishName, String mCanci,
			String mImgUrl, String mFenliang, String mReliang,
			String mDanbaizhi, String mTanshui,String mZhifang,
			String mFe,String mCa,String mK,String mZn,String mNa) {
		super();
		this.mDishID = mDishID;
		this.mDishName = mDishName;
		this.mCanci = mCanci;
		this.mImgUrl = mImgUrl;
		this.mFenliang = mFenliang;
		this.mReliang = mReliang;
		this.mDanbaizhi = mDanbaizhi;
		this.mTanshui = mTanshui;
		this.mZhifang = mZhifang;
		this.mFe = mFe;
		this.mCa = mCa;
		this.mK = mK;
		this.mZn = mZn;
		this.mNa = mNa;
	}

}
