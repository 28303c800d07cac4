/*
 * Serializable holder for one uric acid record with id, mImode, a date string and the uric acid
 * value; being Serializable, it can be passed as an Intent extra.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 尿酸 信息
 */
public class CheckItemUAFourInfo implements Serializable {
	private int id;
	private int mImode;
	private String mDate;
	private float mUA;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getmImode() {
		return mImode;
	}

	public void setmImode(int mImode) {
		this.mImode = mImode;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public float getmUA() {
		return mUA;
	}

	public void setmUA(float mUA) {
		this.mUA = mUA;
	}
}
