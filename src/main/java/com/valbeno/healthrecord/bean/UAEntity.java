/*
 * Uric acid entry with id, a date string, the value, sex and imode; it has the fields of
 * CheckItemUAFourInfo plus sex, under shorter names, and is not Serializable.
 */
package com.valbeno.healthrecord.bean;

/**
 * 尿酸实体
 */
public class UAEntity {
	private int id;
	private String dt;
	private float ua;
	private int sex;
	private int imode;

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

	public float getUa() {
		return ua;
	}

	public void setUa(float ua) {
		this.ua = ua;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getImode() {
		return imode;
	}

	public void setImode(int imode) {
		this.imode = imode;
	}
}
