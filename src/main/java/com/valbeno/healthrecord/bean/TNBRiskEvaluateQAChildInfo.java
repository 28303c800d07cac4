/*
 * One diabetes risk question with pid, type, name, value, unit and title, plus a list of options
 * and a list of TNBRiskEvaluateQASubChildInfo sub-items.
 */
package com.valbeno.healthrecord.bean;

import java.util.List;

/**
 * 糖尿病风险评估 问题
 */
public class TNBRiskEvaluateQAChildInfo {
	private int pid;
	private String type;
	private String name;
	/**
	 * value is a String whatever the type, so numbers are kept as text.
	 */
	private String value;
	private String unit;
	private String title;
	/**
	 * Both lists are null until set, and the getters return the stored list itself, so edits made
	 * through them change this question.
	 */
	private List<TNBRiskEvaluateQAChildOptionInfo> option_list;
	private List<TNBRiskEvaluateQASubChildInfo> child_list;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TNBRiskEvaluateQAChildOptionInfo> getOption_list() {
		return option_list;
	}

	public void setOption_list(List<TNBRiskEvaluateQAChildOptionInfo> option_list) {
		this.option_list = option_list;
	}

	public List<TNBRiskEvaluateQASubChildInfo> getChild_list() {
		return child_list;
	}

	public void setChild_list(List<TNBRiskEvaluateQASubChildInfo> child_list) {
		this.child_list = child_list;
	}
}
