/*
 * Holds one test's type and type name, title, option count, sound path, summary, image and the
 * counters TestCount, Good and Bad, all as strings. It moves across a Parcel: writeToParcel writes
 * ten strings, and createFromParcel reads ten back in the same order through the setters.
 */
package com.valbeno.jkzc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Test implements Parcelable{
	
	private String TestType;
	private String TestTypeName;
	private String TestTitle;
	private String TestOptionsCount;
	private String SoundPath;
	private String TestSummary;
	private String TestImage;
	
	/**
	 * The counters are kept as strings, so any arithmetic on them needs parsing first.
	 */
	private String TestCount;
	private String Good;
	private String Bad;
	
	private String SerialID;
	
	
	public String getTestTypeName() {
		return TestTypeName;
	}
	public void setTestTypeName(String testTypeName) {
		TestTypeName = testTypeName;
	}
	
	public String getTestType() {
		return TestType;
	}
	public void setTestType(String testType) {
		TestType = testType;
	}
	
	public String getTestTitle() {
		return TestTitle;
	}
	public void setTestTitle(String testTitle) {
		TestTitle = testTitle;
	}
	
	public String getTestOptionsCount() {
		return TestOptionsCount;
	}
	public void setTestOptionsCount(String testOptionsCount) {
		TestOptionsCount = testOptionsCount;
	}
	
	public String getSoundPath() {
		return SoundPath;
	}
	public void setSoundPath(String soundPath) {
		SoundPath = soundPath;
	}
	
	public String getTestSummary() {
		return TestSummary;
	}
	public void setTestSummary(String testSummary) {
		TestSummary = testSummary;
	}
	
	public String getTestImage() {
		return TestImage;
	}
	public void setTestImage(String testImage) {
		TestImage = testImage;
	}
	
	public String getTestCount() {
		return TestCount;
	}
	public void setTestCount(String testCount) {
		TestCount = testCount;
	}
	
	public String getGood() {
		return Good;
	}
	public void setGood(String good) {
		Good = good;
	}
	
	public String getBad() {
		return Bad;
	}
	public void setBad(String bad) {
		Bad = bad;
	}
	
	public String getSerialID() {
		return SerialID;
	}
	public void setSerialID(String serialID) {
		SerialID = serialID;
	}
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the format: createFromParcel must read TestType first and Bad
		// last, matching these ten writes one for one.
		dest.writeString(TestType);
		dest.writeString(TestTypeName);
		dest.writeString(TestTitle);
		dest.writeString(TestOptionsCount);
		dest.writeString(SoundPath);
		dest.writeString(TestSummary);
		dest.writeString(TestImage);
		dest.writeString(TestCount);
		dest.writeString(Good);
		dest.writeString(Bad);
	}
	
	/**
	 * Creates an empty Test and sets each field from the next string in the Parcel, in write
	 * order.
	 */
	public static final Creator<Test> CREATOR = new Creator<Test>() {
		public Test createFromParcel(Parcel source) {
			Test test = new Test();
			test.setTestType(source.readString());
			test.setTestTypeName(source.readString());
			test.setTestTitle(source.readString());
			test.setTestOptionsCount(source.readString());
			test.setSoundPath(source.readString());
			test.setTestSummary(source.readString());
			test.setTestImage(source.readString());
			test.setTestCount(source.readString());
			test.setGood(source.readString());
			test.setBad(source.readString());
			return test;
		}
		// Lets the platform allocate a typed Test array of the requested size when unparcelling
		// several tests.
		public Test[] newArray(int size) {
			return new Test[size];
		}
	};
}
