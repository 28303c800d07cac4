/*
 * Carries basic user details as public String fields. They are set through the six-argument
 * constructor or by direct assignment, and read back through getters.
 */
package com.valbeno.healthrecord.bean;

public class MyhealthUserinfo {
	public String mName;
	public String mSex;
	public String mAge;
	public String mBirthday;
	public String mHeight;
	public String mWeight;
	public String mBlood;

	public MyhealthUserinfo(){

	}

	/**
	 * The constructor does not take a name, so mName stays null unless it is assigned directly.
	 */
	public MyhealthUserinfo(String mSex, String mAge, String mBirthday,
							  String mHeight, String mWeight, String mBlood){
		this.mSex = mSex;
		this.mAge = mAge;
		this.mBirthday = mBirthday;
		this.mHeight = mHeight;
		this.mWeight = mWeight;
		this.mBlood = mBlood;
	}

	/**
	 * This getter keeps the m prefix, unlike the other getters here.
	 */
	public String getmName() {
		return mName;
	}

	public String getSex() {
		return mSex;
	}

	public String getAge() {
		return mAge;
	}

	public String getBirthday() {
		return mBirthday;
	}

	public String getHeight() {
		return mHeight;
	}

	public String getWeight() {
		return mWeight;
	}

	public String getBlood() {
		return mBlood;
	}
}
