/*
 * Pairs one cardiovascular input record with its result, together with an int ID, a date string
 * and an int level. The setters store the given objects by reference, so later changes to those
 * objects show through getData and getResult.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 心脑血管检测历史记录类
 */

public class CheckItemXnxgListItemInfo implements Serializable {
	private int ID;
	private String dt;
	private CheckItemXnxgData Data;
	private CheckItemXnxgResult Result;
	private int Level;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public CheckItemXnxgData getData() {
		return Data;
	}

	public void setData(CheckItemXnxgData data) {
		Data = data;
	}

	public CheckItemXnxgResult getResult() {
		return Result;
	}

	public void setResult(CheckItemXnxgResult result) {
		Result = result;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}
}
