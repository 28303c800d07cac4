/*
 * Holds one option's ID, name, order, answer count, sound path and image as strings, plus the int
 * paixun, and carries them across a Parcel. paixun is written with writeInt between SoundPath and
 * OptionImage, so createFromParcel must call readInt at that same position. If it does not, every
 * later field is read out of place.
 */
package com.valbeno.jkzc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Options implements Parcelable{
	private String OptionID;
	private String OptionName;
	private String OrderID;
	private String AnswerCount;
	private String SoundPath;

	/**
	 * Defaults to 0 when never set, and that 0 is what gets written to the Parcel.
	 */
	private int paixun;
	
	public int getPaixun() {
		return paixun;
	}
	public void setPaixun(int paixun) {
		this.paixun = paixun;
	}
	private String OptionImage;
	
	
	public String getOptionID() {
		return OptionID;
	}
	public void setOptionID(String optionID) {
		OptionID = optionID;
	}
	
	public String getOptionName() {
		return OptionName;
	}
	public void setOptionName(String optionName) {
		OptionName = optionName;
	}
	
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	
	public String getAnswerCount() {
		return AnswerCount;
	}
	public void setAnswerCount(String answerCount) {
		AnswerCount = answerCount;
	}
	
	public String getSoundPath() {
		return SoundPath;
	}
	public void setSoundPath(String soundPath) {
		SoundPath = soundPath;
	}
	
	public String getOptionImage() {
		return OptionImage;
	}
	public void setOptionImage(String optionImage) {
		OptionImage = optionImage;
	}
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(OptionID);
		dest.writeString(OptionName);
		dest.writeString(OrderID);
		dest.writeString(AnswerCount);
		dest.writeString(SoundPath);
		// The only int in the sequence; moving it here or in createFromParcel without moving its
		// twin would misread OptionImage.
		dest.writeInt(paixun);
		dest.writeString(OptionImage);
	}
	
	public static final Creator<Options> CREATOR = new Creator<Options>() {
		public Options createFromParcel(Parcel source) {
			Options options = new Options();
			options.setOptionID(source.readString());
			options.setOptionName(source.readString());
			options.setOrderID(source.readString());
			options.setAnswerCount(source.readString());
			options.setSoundPath(source.readString());
			options.setPaixun(source.readInt());
			options.setOptionImage(source.readString());
			return options;
		}
		public Options[] newArray(int size) {
			return new Options[size];
		}
	};
	
  

	
}
