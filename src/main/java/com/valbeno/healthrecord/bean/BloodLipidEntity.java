/*
 * Holds one record of four float readings (chol, tg, hdlc, ldlc) together with an int id, a date
 * string dt, and int sex and imode codes. It only has plain accessors with no checks, so unset
 * numbers read 0 and dt reads null.
 */
package com.valbeno.healthrecord.bean;

/**
 * 血脂4项实体
 * 
 */
public class BloodLipidEntity {
	private int id;
	private String dt;
	private float chol;
	private float tg;
	private float hdlc;
	private float ldlc;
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

	public float getChol() {
		return chol;
	}

	public void setChol(float chol) {
		this.chol = chol;
	}

	public float getTg() {
		return tg;
	}

	public void setTg(float tg) {
		this.tg = tg;
	}

	public float getHdlc() {
		return hdlc;
	}

	public void setHdlc(float hdlc) {
		this.hdlc = hdlc;
	}

	public float getLdlc() {
		return ldlc;
	}

	public void setLdlc(float ldlc) {
		this.ldlc = ldlc;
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
