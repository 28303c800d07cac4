/*
 * Serializable holder for one C14 check record: an id, a date string, a measured value and an
 * integer result. The ints read 0 and the float 0.0 until they are set.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 幽门螺杆菌(C14) 信息
 */
public class CheckItemC14Info implements Serializable {
	private int id;
	private String mDate;
	private float mVal;
	private int mResult;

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

	public float getmVal() {
		return mVal;
	}

	public void setmVal(float mVal) {
		this.mVal = mVal;
	}

	public int getmResult() {
		return mResult;
	}

	public void setmResult(int mResult) {
		this.mResult = mResult;
	}
}
