/*
 * Holds a reference value as text plus four float amounts, set through the constructor or directly
 * on the public fields.
 */
package com.valbeno.yypc.data;

public class YYPCGetPingguPreInfo {
/**
 * This is the only value kept as a String; reliang, fat, danbaizhi and tanshui are floats.
 */
public String mRNI;
public float mReliang;
public float mFat;
public float mDanbaizhi;
public float mTanshui;

public YYPCGetPingguPreInfo() {
	
}

public YYPCGetPingguPreInfo(String rni, float reliang, float fat, float danbaizhi, float tanshui) {
	this.mRNI = rni;
	this.mReliang = reliang;
	this.mFat = fat;
	this.mDanbaizhi = danbaizhi;
	this.mTanshui = tanshui;
}

public String getRNI() {
	return mRNI;
}
public float getReliang() {
	return mReliang;
}
public float getFat() {
	return mFat;
}
public float getDanbaizhi() {
	return mDanbaizhi;
}
public float getTanshui() {
	return mTanshui;
}
}
