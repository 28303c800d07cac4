/*
 * One answer option: name and value strings plus a selected flag, which stays false until
 * setSelected(true) is called.
 */
package com.valbeno.healthrecord.bean;

/**
 * 糖尿病风险评估 选项
 */
public class TNBRiskEvaluateQAChildOptionInfo {
	private String name;
	private String value;
	private boolean selected;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
