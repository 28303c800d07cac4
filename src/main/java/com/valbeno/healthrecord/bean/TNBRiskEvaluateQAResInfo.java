/*
 * One answer as a name and value string pair, with plain getters and setters and no checks.
 */
package com.valbeno.healthrecord.bean;

/**
 * 糖尿病风险评估 答案
 */
public class TNBRiskEvaluateQAResInfo {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
