/*
 * Holds one answer choice with its name and score, plus IDs that link it to an option, a next
 * option and a result, all kept as strings. It can be passed between components through a Parcel.
 * writeToParcel and CREATOR must list the six strings in the same order, because a Parcel stores
 * values by position and not by name.
 */
package com.valbeno.jkzc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Answers implements Parcelable{
	private String AnswerName;
	private String AnswerScore;
	private String OptionID;
	private String AnswerID;
	private String NextOptionID;
	private String ResultID;

	
	public String getAnswerName() {
		return AnswerName;
	}
	public void setAnswerName(String answerName) {
		AnswerName = answerName;
	}
	
	public String getAnswerScore() {
		return AnswerScore;
	}
	public void setAnswerScore(String answerScore) {
		AnswerScore = answerScore;
	}
	
	public String getOptionID() {
		return OptionID;
	}
	public void setOptionID(String optionID) {
		OptionID = optionID;
	}
	
	public String getAnswerID() {
		return AnswerID;
	}
	public void setAnswerID(String answerID) {
		AnswerID = answerID;
	}
	
	public String getNextOptionID() {
		return NextOptionID;
	}
	public void setNextOptionID(String nextOptionID) {
		NextOptionID = nextOptionID;
	}
	
	public String getResultID() {
		return ResultID;
	}
	public void setResultID(String resultID) {
		ResultID = resultID;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the format: a new field must be written and read at the same place in both
		// methods.
		dest.writeString(AnswerName);
		dest.writeString(AnswerScore);
		dest.writeString(OptionID);
		dest.writeString(AnswerID);
		dest.writeString(NextOptionID);
		dest.writeString(ResultID);
	}
	
	/**
	 * Rebuilds an Answers through its setters, reading the strings back in exactly the order they
	 * were written.
	 */
	public static final Creator<Answers> CREATOR = new Creator<Answers>() {
		public Answers createFromParcel(Parcel source) {
			Answers answers = new Answers();
			answers.setAnswerName(source.readString());
			answers.setAnswerScore(source.readString());
			answers.setOptionID(source.readString());
			answers.setAnswerID(source.readString());
			answers.setNextOptionID(source.readString());
			answers.setResultID(source.readString());
			return answers;
		}
		public Answers[] newArray(int size) {
			return new Answers[size];
		}
	};
	

	
}
