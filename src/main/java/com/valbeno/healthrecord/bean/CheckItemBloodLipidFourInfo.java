/*
 * A Serializable record of one dated reading set: an int id, a string mDate, four floats (mTg,
 * mChol, mHdlc, mLdlc) and an int mImode, with only plain accessors. Floats read 0 until set, so a
 * missing reading cannot be told apart from a zero.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 血脂4项 信息
 * 
 */
public class CheckItemBloodLipidFourInfo implements Serializable{
	private int id;
	private String mDate;// 测量时间
	private float mTg;// 血甘油三酯
	private float mChol;// 胆固醇
	private float mHdlc;// 高密度脂蛋白
	private float mLdlc;// 低密度脂蛋白
	/**
	 * Spelled mImode here, whereas CheckItemArteriosclerosisInfo uses mIMode, so the accessor
	 * names differ (getmImode here, getmIMode there).
	 */
	private int mImode;

	public int getmImode() {
		return mImode;
	}

	public void setmImode(int mImode) {
		this.mImode = mImode;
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

	public float getmTg() {
		return mTg;
	}

	public void setmTg(float mTg) {
		this.mTg = mTg;
	}

	public float getmChol() {
		return mChol;
	}

	public void setmChol(float mChol) {
		this.mChol = mChol;
	}

	public float getmHdlc() {
		return mHdlc;
	}

	public void setmHdlc(float mHdlc) {
		this.mHdlc = mHdlc;
	}

	public float getmLdlc() {
		return mLdlc;
	}

	public void setmLdlc(float mLdlc) {
		this.mLdlc = mLdlc;
	}

}
