/*
 * Plain holder for one ingredient's details: ID, type, name, image address, weight and several
 * descriptive text fields. It is filled field by field or through the full constructor, and read
 * back through getters.
 */
package com.valbeno.yypc;

/**
 * 食材信息类
 *
 */

public class YYPCShicaiInfo {
	public String mType;          // 类型
	public int    mID;            // ID
	public String mName;          // 食材名称
	public String mImgUrl;        // 图片
	public int     mWeight;       // 重量
	public String  mBieming;      // 别名
	public String  mGongxiao;     // 功效
	public String  mJianjie;      // 简介
	public String  mRenqun;       // 人群
	public String  mFenxi;        // 分析
	
	/**
	 * Leaves every field at its Java default, null or 0, so callers can assign the public fields
	 * directly.
	 */
	public YYPCShicaiInfo(){
	}
	/**
	 * Assigns each argument to the field of the same name.
	 */
	public YYPCShicaiInfo(String mType, int mID, String mName, String mImgUrl,
			int mWeight, String mBieming, String mGongxiao, String mJianjie,
			String mRenqun, String mFenxi) {
		this.mType = mType;
		this.mID = mID;
		this.mName = mName;
		this.mImgUrl = mImgUrl;
		this.mWeight = mWeight;
		this.mBieming = mBieming;
		this.mGongxiao = mGongxiao;
		this.mJianjie = mJianjie;
		this.mRenqun = mRenqun;
		this.mFenxi = mFenxi;
	}
	public String getType() {
		return mType;
	}
	public int getID() {
		return mID;
	}
	public String getName() {
		return mName;
	}
	public String getImgUrl() {
		return mImgUrl;
	}
	public int getWeight() {
		return mWeight;
	}
	public String getBieming() {
		return mBieming;
	}
	public String getGongxiao() {
		return mGongxiao;
	}
	public String getJianjie() {
		return mJianjie;
	}
	public String getRenqun() {
		return mRenqun;
	}
	public String getFenxi() {
		return mFenxi;
	}

}
