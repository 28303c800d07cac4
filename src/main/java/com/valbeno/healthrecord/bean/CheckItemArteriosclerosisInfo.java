/*
 * Holds one dated measurement record: an int id, a date string mDate, four float readings (mPwvL,
 * mPwvR, mAbiL, mAbiR), a tip string for each of those readings, and an int mIMode. It is
 * Serializable and has only plain accessors. Each tip is stored separately from its reading, so
 * nothing here keeps a tip consistent with the value it belongs to.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 血管硬化 信息
 * 
 */
public class CheckItemArteriosclerosisInfo implements Serializable{
	private int id;
	private String mDate;// 测量时间
	private float mPwvL;
	private float mAbiL;
	private float mPwvR;
	private float mAbiR;
	private String mAbiLTip;
	private String mAbiRTip;
	private String mPwvLTip;
	private String mPwvRTip;
	private int mIMode;

	
	
	/**
	 * Accessor names keep the m prefix in lower case (getmIMode, setmPwvLTip and so on), so any
	 * property name taken from them starts with "m".
	 */
	public int getmIMode() {
		return mIMode;
	}

	public void setmIMode(int mIMode) {
		this.mIMode = mIMode;
	}

	public String getmPwvLTip() {
		return mPwvLTip;
	}

	public void setmPwvLTip(String mPwvLTip) {
		this.mPwvLTip = mPwvLTip;
	}

	public String getmPwvRTip() {
		return mPwvRTip;
	}

	public void setmPwvRTip(String mPwvRTip) {
		this.mPwvRTip = mPwvRTip;
	}

	public String getmAbiLTip() {
		return mAbiLTip;
	}

	public void setmAbiLTip(String mAbiLTip) {
		this.mAbiLTip = mAbiLTip;
	}

	public String getmAbiRTip() {
		return mAbiRTip;
	}

	public void setmAbiRTip(String mAbiRTip) {
		this.mAbiRTip = mAbiRTip;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public float getmPwvL() {
		return mPwvL;
	}

	public void setmPwvL(float mPwvL) {
		this.mPwvL = mPwvL;
	}

	public float getmPwvR() {
		return mPwvR;
	}

	public void setmPwvR(float mPwvR) {
		this.mPwvR = mPwvR;
	}

	public float getmAbiL() {
		return mAbiL;
	}

	public void setmAbiL(float mAbiL) {
		this.mAbiL = mAbiL;
	}

	public float getmAbiR() {
		return mAbiR;
	}

	public void setmAbiR(float mAbiR) {
		this.mAbiR = mAbiR;
	}

}
