/*
 * Holds one stress result as a mutable, serializable record whose getters and setters pass values
 * through unchanged. It mixes int scores with separate String name fields. The class keeps no link
 * between a score and any name, so each field must be filled on its own and nothing is recomputed
 * when another changes. Unset ints read as 0 and unset strings as null.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 压力检测结果
 */

public class CheckItemStressInfo implements Serializable {
	private int id;
	private String mDate;
	/**
	 * This score is an int, unlike the float score on the body-analysis record, so fractional
	 * values must be rounded before they are set.
	 */
	private int mScore;

	/**
	 * This int and the mANSName string below are stored independently, so setting one leaves the
	 * other unchanged.
	 */
	private int mAutonomicNervousSystem;
	/**
	 * Body and mind stress are held as text, so they are not numeric and need parsing before any
	 * arithmetic.
	 */
	private String mBodyStress;
	private String mMindStress;
	private String mANSName;

	/**
	 * These name strings are free text with no tie to the int fields below, so each must be set
	 * explicitly.
	 */
	private String mFIName;
	private String mCSName;
	private String mANBName;
	private String mCCName;
	private String mPrompt;

	/**
	 * These six ints default to 0 when unset, so a missing value reads the same as a measured
	 * zero.
	 */
	private int mBodyPressure;
	private int mMentalStress;
	private int mFatigueIndex;
	private int mCardiacStability;
	private int mAutonomicNervousBalance;
	private int mCompressiveCapacity;

	/**
	 * The mode is an unchecked int, and the accessors follow the getmIMode/setmIMode naming.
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

	public int getmScore() {
		return mScore;
	}

	public void setmScore(int mScore) {
		this.mScore = mScore;
	}

	public int getmAutonomicNervousSystem() {
		return mAutonomicNervousSystem;
	}

	public void setmAutonomicNervousSystem(int mAutonomicNervousSystem) {
		this.mAutonomicNervousSystem = mAutonomicNervousSystem;
	}

	public String getmBodyStress() {
		return mBodyStress;
	}

	public void setmBodyStress(String mBodyStress) {
		this.mBodyStress = mBodyStress;
	}

	public String getmMindStress() {
		return mMindStress;
	}

	public void setmMindStress(String mMindStress) {
		this.mMindStress = mMindStress;
	}

	public String getmANSName() {
		return mANSName;
	}

	public void setmANSName(String mANSName) {
		this.mANSName = mANSName;
	}

	public String getmFIName() {
		return mFIName;
	}

	public void setmFIName(String mFIName) {
		this.mFIName = mFIName;
	}

	public String getmCSName() {
		return mCSName;
	}

	public void setmCSName(String mCSName) {
		this.mCSName = mCSName;
	}

	public String getmANBName() {
		return mANBName;
	}

	public void setmANBName(String mANBName) {
		this.mANBName = mANBName;
	}

	public String getmCCName() {
		return mCCName;
	}

	public void setmCCName(String mCCName) {
		this.mCCName = mCCName;
	}

	public String getmPrompt() {
		return mPrompt;
	}

	public void setmPrompt(String mPrompt) {
		this.mPrompt = mPrompt;
	}

	public int getmBodyPressure() {
		return mBodyPressure;
	}

	public void setmBodyPressure(int mBodyPressure) {
		this.mBodyPressure = mBodyPressure;
	}

	public int getmMentalStress() {
		return mMentalStress;
	}

	public void setmMentalStress(int mMentalStress) {
		this.mMentalStress = mMentalStress;
	}

	public int getmFatigueIndex() {
		return mFatigueIndex;
	}

	public void setmFatigueIndex(int mFatigueIndex) {
		this.mFatigueIndex = mFatigueIndex;
	}

	public int getmCardiacStability() {
		return mCardiacStability;
	}

	public void setmCardiacStability(int mCardiacStability) {
		this.mCardiacStability = mCardiacStability;
	}

	public int getmAutonomicNervousBalance() {
		return mAutonomicNervousBalance;
	}

	public void setmAutonomicNervousBalance(int mAutonomicNervousBalance) {
		this.mAutonomicNervousBalance = mAutonomicNervousBalance;
	}

	public int getmCompressiveCapacity() {
		return mCompressiveCapacity;
	}

	public void setmCompressiveCapacity(int mCompressiveCapacity) {
		this.mCompressiveCapacity = mCompressiveCapacity;
	}

	public int getmIMode() {
		return mIMode;
	}

	public void setmIMode(int mIMode) {
		this.mIMode = mIMode;
	}
}
