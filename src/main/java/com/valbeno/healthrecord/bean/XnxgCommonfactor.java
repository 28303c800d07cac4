/*
 * Serializable record of one cardiovascular risk factor, with name, nameChs, value, ideal, unit,
 * tip and description strings and an int color; being Serializable, it can be passed whole in an
 * Intent or Bundle.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 心血管风险 常见因素
 */
public class XnxgCommonfactor implements Serializable {
	private String tip;
	private String name;
	private String unit;
	/**
	 * color is the only numeric field; value and ideal both stay strings, so any comparison
	 * between them needs parsing by the caller.
	 */
	private int color;
	private String ideal;
	private String value;
	private String nameChs;
	private String description;

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getIdeal() {
		return ideal;
	}

	public void setIdeal(String ideal) {
		this.ideal = ideal;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNameChs() {
		return nameChs;
	}

	public void setNameChs(String nameChs) {
		this.nameChs = nameChs;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
