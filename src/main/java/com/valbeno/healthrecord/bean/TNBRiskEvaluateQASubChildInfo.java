/*
 * A sub-item of a question, with title, name, value, unit and type strings and its own option
 * list; it is shaped like TNBRiskEvaluateQAChildInfo but has no pid and no nested items.
 */
package com.valbeno.healthrecord.bean;

import java.util.List;

/**
 * 糖尿病风险评估 混合题的子项
 */
public class TNBRiskEvaluateQASubChildInfo {
	private String title;
	private String name;
	private String value;
	private String unit;
	private String type;
	/**
	 * The option list is null until set, and the getter returns the stored list itself, so callers
	 * should check for null.
	 */
	private List<TNBRiskEvaluateQAChildOptionInfo> option;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<TNBRiskEvaluateQAChildOptionInfo> getOption() {
		return option;
	}

	public void setOption(List<TNBRiskEvaluateQAChildOptionInfo> option) {
		this.option = option;
	}
}
