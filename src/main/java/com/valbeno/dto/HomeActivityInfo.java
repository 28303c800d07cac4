/*
 * Holds one home-screen activity entry as four strings: a picture URL, a jump URL, a drawable ID
 * and an activity value. There are no setters, so the values are fixed at construction.
 */
package com.valbeno.dto;

public class HomeActivityInfo {
	private String mPicUrl;
	private String mJumpUrl;
	private String mDrawableID;
	private String mActivity;
	
	/**
	 * Leaves every field null, so each getter returns null.
	 */
	public HomeActivityInfo() {
	}

	public HomeActivityInfo(String mPicUrl,String mJumpUrl,String mDrawableID,String mActivity) {
		this.mPicUrl = mPicUrl;
		this.mJumpUrl = mJumpUrl;
		this.mDrawableID =mDrawableID;
		this.mActivity=mActivity;
	}

	public String getPicUrl() {
		return mPicUrl;
	}
	public String getJumpUrl() {
		return mJumpUrl;
	}
	public String getDrawableID() {
		return mDrawableID;
	}
	public String getActivity() {
		return mActivity;
	}
}
