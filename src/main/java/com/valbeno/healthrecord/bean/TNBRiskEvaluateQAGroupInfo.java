/*
 * A question group held as an int id and a title string, with plain accessors.
 */
package com.valbeno.healthrecord.bean;

/**
 * 糖尿病风险评估 问题组
 */
public class TNBRiskEvaluateQAGroupInfo {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
