/*
 * Holds one pulse-wave result as a mutable, serializable record whose getters and setters pass
 * values through unchanged. Four results are kept twice: once as text and once as an int ID. The
 * class never links the two forms, so callers must set both to keep them consistent.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 脉搏波检测结果
 */

public class CheckItemPulseWaveInfo implements Serializable {
	private int id;
	private String mDate;

	/**
	 * Each of these text fields has an int ID counterpart below, and setting the text never
	 * updates the ID.
	 */
	private String mPulseIntensity;
	private String mHemalFlexibility;
	private String mResidualBlood;
	private String mVascularStatus;
	/**
	 * The prompt has no ID counterpart and stays null until set.
	 */
	private String mPrompt;

	/**
	 * The IDs default to 0 when unset, so 0 cannot by itself show that an ID was assigned.
	 */
	private int mPulseIntensityID;
	private int mHemalFlexibilityID;
	private int mResidualBloodID;
	private int mVascularStatusID;

	/**
	 * The mode is a plain int, and no range of values is enforced.
	 */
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

	public String getmPulseIntensity() {
		return mPulseIntensity;
	}

	public void setmPulseIntensity(String mPulseIntensity) {
		this.mPulseIntensity = mPulseIntensity;
	}

	public String getmHemalFlexibility() {
		return mHemalFlexibility;
	}

	public void setmHemalFlexibility(String mHemalFlexibility) {
		this.mHemalFlexibility = mHemalFlexibility;
	}

	public String getmResidualBlood() {
		return mResidualBlood;
	}

	public void setmResidualBlood(String mResidualBlood) {
		this.mResidualBlood = mResidualBlood;
	}

	public String getmVascularStatus() {
		return mVascularStatus;
	}

	public void setmVascularStatus(String mVascularStatus) {
		this.mVascularStatus = mVascularStatus;
	}

	public String getmPrompt() {
		return mPrompt;
	}

	public void setmPrompt(String mPrompt) {
		this.mPrompt = mPrompt;
	}

	public int getmPulseIntensityID() {
		return mPulseIntensityID;
	}

	public void setmPulseIntensityID(int mPulseIntensityID) {
		this.mPulseIntensityID = mPulseIntensityID;
	}

	public int getmHemalFlexibilityID() {
		return mHemalFlexibilityID;
	}

	public void setmHemalFlexibilityID(int mHemalFlexibilityID) {
		this.mHemalFlexibilityID = mHemalFlexibilityID;
	}

	public int getmResidualBloodID() {
		return mResidualBloodID;
	}

	public void setmResidualBloodID(int mResidualBloodID) {
		this.mResidualBloodID = mResidualBloodID;
	}

	public int getmVascularStatusID() {
		return mVascularStatusID;
	}

	public void setmVascularStatusID(int mVascularStatusID) {
		this.mVascularStatusID = mVascularStatusID;
	}

	public int getmIMode() {
		return mIMode;
	}

	public void setmIMode(int mIMode) {
		this.mIMode = mIMode;
	}
}
