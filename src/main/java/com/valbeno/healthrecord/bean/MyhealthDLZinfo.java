/*
 * Carries a set of health readings as text. Values can be set through the ten-argument constructor
 * or by writing the public fields directly. The class has getters but no setters, and every value
 * is a String, so numbers arrive already formatted.
 */
package com.valbeno.healthrecord.bean;

public class MyhealthDLZinfo {
	public String mSpo2h;
	public String mTemp;
	public String mHeartRate;
	public String mBloodPressure;
	public String mBloodSugar;
	public String mHealthScore;
	public String mBMI;
	public String mFeatureAge;
	public String mKeepFat;
	public String mKeepJirou;

	/**
	 * All fields stay null after this constructor until they are assigned directly.
	 */
	public MyhealthDLZinfo(){

	}

	/**
	 * All ten parameters are Strings, so passing arguments in the wrong order still compiles and
	 * silently swaps values.
	 */
	public MyhealthDLZinfo(String mSpo2h, String mTemp, String mHeartRate, String mBloodPressure,
						   String mBloodSugar,String mHealthScore,
						   String mBMI, String mFeatureAge, String mKeepFat, String mKeepJirou){
		this.mSpo2h = mSpo2h;
		this.mTemp = mTemp;
		this.mHeartRate = mHeartRate;
		this.mBloodPressure = mBloodPressure;
		this.mBloodSugar = mBloodSugar;
		this.mHealthScore = mHealthScore;
		this.mBMI = mBMI;
		this.mFeatureAge = mFeatureAge;
		this.mKeepFat = mKeepFat;
		this.mKeepJirou = mKeepJirou;
	}

	/**
	 * The getters drop the m prefix of the fields they return.
	 */
	public String getSpo2h() {
		return mSpo2h;
	}

	public String getTemp() {
		return mTemp;
	}

	public String getHeartRate() {
		return mHeartRate;
	}

	public String getBloodPressure() {
		return mBloodPressure;
	}

	public String getBloodSugar() {
		return mBloodSugar;
	}

	public String getHealthScore() {
		return mHealthScore;
	}

	public String getBMI() {
		return mBMI;
	}

	public String getFeatureAge() {
		return mFeatureAge;
	}

	public String getKeepFat() {
		return mKeepFat;
	}

	public String getKeepJirou() {
		return mKeepJirou;
	}
}
