/*
 * Holds four nutrient values as text, reliang, fat, danbaizhi and tanshui, set through the
 * constructor or the public fields, with one getter each.
 */
package com.valbeno.yypc.data;

public class YYPCPingguNutritionInfo {
	public String mReliang;
	public String mFat;
	public String mDanbaizhi;
	public String mTanshui;
	
	public YYPCPingguNutritionInfo() {
		
	}
	
	public YYPCPingguNutritionInfo(String reliang,String fat,String danbaizhi,String tanshui) {
		this.mReliang = reliang;
		this.mFat = fat;
		this.mDanbaizhi = danbaizhi;
		this.mTanshui = tanshui;
	}
	
	public String getReliang() {
		return mReliang;
	}
	public String getFat() {
		return mFat;
	}
	public String getDanbaizhi() {
		return mDanbaizhi;
	}
	public String getTanshui() {
		return mTanshui;
	}
	
}
