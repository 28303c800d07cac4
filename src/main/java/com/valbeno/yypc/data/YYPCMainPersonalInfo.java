/*
 * Holds a user summary for the main screen: image URL, BMI, RNI, tixing and remind texts, plus one
 * linked YYPCMainJKZXinfo item.
 */
package com.valbeno.yypc.data;

public class YYPCMainPersonalInfo {
	public String mImgUrl;
	public String mBMI;
	public String mRNI;
	public String mTixing;
	public String mRemind;
	/**
	 * The no-argument constructor keeps this empty item, so mJkzx is non-null unless the
	 * six-argument constructor is given null.
	 */
	public YYPCMainJKZXinfo mJkzx = new YYPCMainJKZXinfo();
	
	public YYPCMainPersonalInfo() {
		
	}
	
	public YYPCMainPersonalInfo(String imgUrl,String bmi,String rni,String tixing,String remind,YYPCMainJKZXinfo jkzxInfo) {
		mImgUrl = imgUrl;
		mBMI = bmi;
		mRNI = rni;
		mTixing = tixing;
		mRemind = remind;
		mJkzx = jkzxInfo;
	}
	
	public String getImgUrl() {
		return mImgUrl;
	}
	public String getBMI() {
		return mBMI;
	}
	public String getRNI() {
		return mRNI;
	}
	public String getTixing() {
		return mTixing;
	}
	public String getRemind() {
		return mRemind;
	}
	public YYPCMainJKZXinfo getJkzxInfo() {
		return mJkzx;
	}
}
