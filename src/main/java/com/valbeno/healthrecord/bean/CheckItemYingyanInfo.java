/*
 * Serializable pair of a report date string and a report URL, each with a plain getter and setter.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 鹰演报告 信息
 */
public class CheckItemYingyanInfo implements Serializable {
	private String mDate;
	private String mUrl;

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}
}
