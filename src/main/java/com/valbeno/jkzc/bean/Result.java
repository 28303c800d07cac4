/*
 * Holds one test outcome: an ID, a name, a minimum and maximum score, and sound and image paths,
 * all as strings. It moves across a Parcel, with writeToParcel and CREATOR handling the six
 * strings in one fixed order.
 */
package com.valbeno.jkzc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Result implements Parcelable{
	
	private String ResultID;
	private String ResultName;
	/**
	 * Both bounds are kept as text, so comparing them with a score needs parsing; nothing here
	 * checks that the minimum is below the maximum.
	 */
	private String ResultMinScore;
	private String ResultMaxScore;
	private String SoundPath;
	private String ResultImage;
	
	
	public String getResultID() {
		return ResultID;
	}
	public void setResultID(String resultID) {
		ResultID = resultID;
	}
	
	public String getResultName() {
		return ResultName;
	}
	public void setResultName(String resultName) {
		ResultName = resultName;
	}
	
	public String getResultMinScore() {
		return ResultMinScore;
	}
	public void setResultMinScore(String resultMinScore) {
		ResultMinScore = resultMinScore;
	}
	
	public String getResultMaxScore() {
		return ResultMaxScore;
	}
	public void setResultMaxScore(String resultMaxScore) {
		ResultMaxScore = resultMaxScore;
	}
	
	public String getSoundPath() {
		return SoundPath;
	}
	public void setSoundPath(String soundPath) {
		SoundPath = soundPath;
	}
	
	public String getResultImage() {
		return ResultImage;
	}
	public void setResultImage(String resultImage) {
		ResultImage = resultImage;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in createFromParcel one for one, starting with
		// ResultID and ending with ResultImage.
		dest.writeString(ResultID);
		dest.writeString(ResultName);
		dest.writeString(ResultMinScore);
		dest.writeString(ResultMaxScore);
		dest.writeString(SoundPath);
		dest.writeString(ResultImage);
	}
	
	public static final Creator<Result> CREATOR = new Creator<Result>() {
		// Creates an empty Result and fills each field from the next string in the Parcel through
		// its setter.
		public Result createFromParcel(Parcel source) {
			Result result = new Result();
			result.setResultID(source.readString());
			result.setResultName(source.readString());
			result.setResultMinScore(source.readString());
			result.setResultMaxScore(source.readString());
			result.setSoundPath(source.readString());
			result.setResultImage(source.readString());
			return result;
		}
		public Result[] newArray(int size) {
			return new Result[size];
		}
	};
	
}
