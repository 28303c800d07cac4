/*
 * Holds one body-analysis result as a mutable, serializable record. Each field is private and is
 * reached only through a getter and setter pair that stores or returns the value unchanged.
 * Nothing is validated or derived, and no field depends on another. Until a setter is called,
 * numbers read as 0 and strings as null.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 体质检测结果
 */

public class CheckItemBodyAnalysisInfo implements Serializable {
	private int id;
	/**
	 * The date is kept as an unparsed String, so its format is whatever the caller supplies.
	 */
	private String mDate;
	private float mScore;
	/**
	 * Age and Height are ints while Weight is a float, so a fractional height must be rounded by
	 * the caller before it is set.
	 */
	private int Age;
	private int Height;
	private float Weight;
	private float BaseDaixie;
	private float StandardOfWeight;
	/**
	 * These three results are stored as text, not numbers, so they cannot be compared numerically
	 * without parsing.
	 */
	private String KeepWeight;
	private String KeepJiRou;
	private String KeepFat;
	/**
	 * The BMI is stored as given and is not recomputed from Height and Weight, so changing either
	 * leaves this value as it was.
	 */
	private float bmi;

	/**
	 * The feature age is kept apart from Age, and setting one never changes the other.
	 */
	private int mFeatureAge;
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


	public float getmScore() {
		return mScore;
	}

	public void setmScore(float mScore) {
		this.mScore = mScore;
	}

	public float getWeight() {
		return Weight;
	}

	public void setWeight(float weight) {
		Weight = weight;
	}

	public float getBaseDaixie() {
		return BaseDaixie;
	}

	public void setBaseDaixie(float baseDaixie) {
		BaseDaixie = baseDaixie;
	}

	public float getStandardOfWeight() {
		return StandardOfWeight;
	}

	public void setStandardOfWeight(float standardOfWeight) {
		StandardOfWeight = standardOfWeight;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public String getKeepWeight() {
		return KeepWeight;
	}

	public void setKeepWeight(String keepWeight) {
		KeepWeight = keepWeight;
	}

	public String getKeepJiRou() {
		return KeepJiRou;
	}

	public void setKeepJiRou(String keepJiRou) {
		KeepJiRou = keepJiRou;
	}

	public String getKeepFat() {
		return KeepFat;
	}

	public void setKeepFat(String keepFat) {
		KeepFat = keepFat;
	}

	public float getBmi() {
		return bmi;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public int getmFeatureAge() {
		return mFeatureAge;
	}

	public void setmFeatureAge(int mFeatureAge) {
		this.mFeatureAge = mFeatureAge;
	}

	public int getmIMode() {
		return mIMode;
	}

	public void setmIMode(int mIMode) {
		this.mIMode = mIMode;
	}
}
