/*
 * Holds a start and an end date string plus count and skip values for a measurement query; count
 * and skip read 0 until set, and the dates stay null until set.
 */
package com.valbeno.healthrecord.bean;

/**
 * 测量数据请求参数
 */
public class RqMeasurementDataParamEntity {
	private String dtStart;
	private String dtEnd;
	private int count;
	private int skip;

	public String getDtStart() {
		return dtStart;
	}

	public void setDtStart(String dtStart) {
		this.dtStart = dtStart;
	}

	public String getDtEnd() {
		return dtEnd;
	}

	public void setDtEnd(String dtEnd) {
		this.dtEnd = dtEnd;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}
}
