/*
 * Holds a result code and a text value as two strings and moves them across a Parcel. The code is
 * written first and the value second, and createFromParcel reads them back in that order through
 * the setters.
 */
package com.valbeno.jkzc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultStatus implements Parcelable{
	private String ResultCode;
	private String ResultValue;
	
	
	public String getResultCode() {
		return ResultCode;
	}
	public void setResultCode(String resultCode) {
		ResultCode = resultCode;
	}
	
	public String getResultValue() {
		return ResultValue;
	}
	public void setResultValue(String resultValue) {
		ResultValue = resultValue;
	}

	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ResultCode);
		dest.writeString(ResultValue);
		
	}
	
	/**
	 * newArray lets the platform allocate a typed array when a Parcel holds several of these
	 * objects.
	 */
	public static final Creator<ResultStatus> CREATOR = new Creator<ResultStatus>() {
		public ResultStatus createFromParcel(Parcel source) {
			ResultStatus result = new ResultStatus();
			result.setResultCode(source.readString());
			result.setResultValue(source.readString());
			return result;
		}
		public ResultStatus[] newArray(int size) {
			return new ResultStatus[size];
		}
	};
}
