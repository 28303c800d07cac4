/*
 * Holds one bone-density result as a mutable, serializable record whose getters and setters pass
 * values through unchanged. No value is checked or derived, so any float or string, including
 * null, is accepted.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 骨密度检测结果
 */

public class CheckItemBoneDensityInfo implements Serializable {
	private int id;
	private String mDate;

	/**
	 * These five measurements default to 0 until set, so an unset reading cannot be told apart
	 * from a measured zero.
	 */
	private float mOI;
	private float mT;
	private float mZ;
	private float mAdult;
	private float mPeer;
	/**
	 * The prompt and part strings stay null unless a setter is called, so readers must handle
	 * null.
	 */
	private String mPrompt;
	private String mPart;
	private int mIMode;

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

	public float getmOI() {
		return mOI;
	}

	public void setmOI(float mOI) {
		this.mOI = mOI;
	}

	public float getmT() {
		return mT;
	}

	public void setmT(float mT) {
		this.mT = mT;
	}

	public float getmZ() {
		return mZ;
	}

	public void setmZ(float mZ) {
		this.mZ = mZ;
	}

	public float getmAdult() {
		return mAdult;
	}

	public void setmAdult(float mAdult) {
		this.mAdult = mAdult;
	}

	public float getmPeer() {
		return mPeer;
	}

	public void setmPeer(float mPeer) {
		this.mPeer = mPeer;
	}

	public String getmPrompt() {
		return mPrompt;
	}

	public void setmPrompt(String mPrompt) {
		this.mPrompt = mPrompt;
	}

	public String getmPart() {
		return mPart;
	}

	public void setmPart(String mPart) {
		this.mPart = mPart;
	}

	public int getmIMode() {
		return mIMode;
	}

	public void setmIMode(int mIMode) {
		this.mIMode = mIMode;
	}
}
