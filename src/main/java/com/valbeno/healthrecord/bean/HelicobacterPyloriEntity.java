/*
 * Holds the same four values as CheckItemC14Info under shorter names (dt, val, result), but it is
 * not Serializable, so it cannot go straight into an Intent extra.
 */
package com.valbeno.healthrecord.bean;

/**
 * 幽门螺杆菌实体
 */
public class HelicobacterPyloriEntity {
	private int id;
	private String dt;
	private float val;
	private int result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public float getVal() {
		return val;
	}

	public void setVal(float val) {
		this.val = val;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
