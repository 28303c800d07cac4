/*
 * Plain bean for one favourite measure index: an integer id, a display name and an integer value
 * type, each with a getter and a setter.
 */
package com.valbeno.healthrecord.favorate;

/**
 * 收藏指标
 */
public class MeasureIndex {
	private int id;
	private String name;
	private int valueType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
}
