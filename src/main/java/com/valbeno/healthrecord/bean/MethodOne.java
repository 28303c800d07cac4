/*
 * Holds one displayable reading as a mutable record: a date, a mode, a first-entry flag, and up to
 * two name/value/unit triples, all stored as given. Unlike the check-result records, it does not
 * implement Serializable, so Java object serialization of it fails.
 */
package com.valbeno.healthrecord.bean;

public class MethodOne {
	private String data;
	private String date;
	/**
	 * The mode is an unchecked int that defaults to 0.
	 */
	private int mode;
	/**
	 * The accessors for this flag are isFirstFlag() and setFirstFlag(), so the stored field name
	 * differs from the property name.
	 */
	private boolean isFirstFlag;
	/**
	 * The value fields are Strings, so numeric readings arrive already formatted and are shown
	 * exactly as stored.
	 */
	private String nameOne;
	private String dataOne;
	private String unitOne;
	/**
	 * The second triple stays null unless set, so readers must handle an entry that carries only
	 * one reading.
	 */
	private String nameTwo;
	private String dataTwo;
	private String unitTwo;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isFirstFlag() {
		return isFirstFlag;
	}

	public void setFirstFlag(boolean isFirstFlag) {
		this.isFirstFlag = isFirstFlag;
	}

	public String getNameOne() {
		return nameOne;
	}

	public void setNameOne(String nameOne) {
		this.nameOne = nameOne;
	}

	public String getDataOne() {
		return dataOne;
	}

	public void setDataOne(String dataOne) {
		this.dataOne = dataOne;
	}

	public String getUnitOne() {
		return unitOne;
	}

	public void setUnitOne(String unitOne) {
		this.unitOne = unitOne;
	}

	public String getNameTwo() {
		return nameTwo;
	}

	public void setNameTwo(String nameTwo) {
		this.nameTwo = nameTwo;
	}

	public String getDataTwo() {
		return dataTwo;
	}

	public void setDataTwo(String dataTwo) {
		this.dataTwo = dataTwo;
	}

	public String getUnitTwo() {
		return unitTwo;
	}

	public void setUnitTwo(String unitTwo) {
		this.unitTwo = unitTwo;
	}
}
