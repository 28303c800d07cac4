/*
 * Holds the same set of assessment inputs as CardiovascularEntity: date, gender, dob and birth
 * province as strings, body measurements as floats, condition flags as booleans, a daily smoking
 * count, int sbp and dbp, and four float values tc, hdlc, ldlc and tg. It differs in implementing
 * Serializable, so the whole record can be handed on as one serialized object. Because no
 * serialVersionUID is declared, any change to the field list changes the derived identifier, and
 * data serialized before the change can no longer be read. Defaults are null for strings, 0 for
 * numbers and false for flags, and the setters check nothing.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 初次评估信息
 * 
 */
public class CardiovascularInfo implements Serializable{
	/**
	 * dt and dob are free-form strings; this class neither parses nor checks them.
	 */
	private String dt;
	private String gender;
	private String dob;
	private float height;
	private float weight;
	private float waist;
	private String birthplace_prov;
	private boolean recent_5yr_in_urban;
	/**
	 * Unbounded int with no check, so 0 means both "unset" and an explicit zero.
	 */
	private int smoke_daily_frequency;
	private boolean is_taking_antihypertensive_therapy;
	private boolean has_ascvd_family_history;
	private boolean has_af;
	private boolean has_cvd;
	private boolean has_diabetes;
	private boolean has_ckd;
	private boolean has_ra;
	private int sbp;
	private int dbp;
	private float tc;
	private float hdlc;
	private float ldlc;
	private float tg;

	

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getWaist() {
		return waist;
	}

	public void setWaist(float waist) {
		this.waist = waist;
	}

	public String getBirthplace_prov() {
		return birthplace_prov;
	}

	public void setBirthplace_prov(String birthplace_prov) {
		this.birthplace_prov = birthplace_prov;
	}

	public boolean isRecent_5yr_in_urban() {
		return recent_5yr_in_urban;
	}

	public void setRecent_5yr_in_urban(boolean recent_5yr_in_urban) {
		this.recent_5yr_in_urban = recent_5yr_in_urban;
	}

	public int getSmoke_daily_frequency() {
		return smoke_daily_frequency;
	}

	public void setSmoke_daily_frequency(int smoke_daily_frequency) {
		this.smoke_daily_frequency = smoke_daily_frequency;
	}

	/**
	 * This getter is named after the field rather than with an is/get prefix over a capitalised
	 * name, while the setter is setIs_taking_antihypertensive_therapy, so name-based accessor
	 * pairing does not match the two.
	 */
	public boolean is_taking_antihypertensive_therapy() {
		return is_taking_antihypertensive_therapy;
	}

	public void setIs_taking_antihypertensive_therapy(
			boolean is_taking_antihypertensive_therapy) {
		this.is_taking_antihypertensive_therapy = is_taking_antihypertensive_therapy;
	}

	public boolean isHas_ascvd_family_history() {
		return has_ascvd_family_history;
	}

	public void setHas_ascvd_family_history(boolean has_ascvd_family_history) {
		this.has_ascvd_family_history = has_ascvd_family_history;
	}

	public boolean isHas_af() {
		return has_af;
	}

	public void setHas_af(boolean has_af) {
		this.has_af = has_af;
	}

	public boolean isHas_cvd() {
		return has_cvd;
	}

	public void setHas_cvd(boolean has_cvd) {
		this.has_cvd = has_cvd;
	}

	public boolean isHas_diabetes() {
		return has_diabetes;
	}

	public void setHas_diabetes(boolean has_diabetes) {
		this.has_diabetes = has_diabetes;
	}

	public boolean isHas_ckd() {
		return has_ckd;
	}

	public void setHas_ckd(boolean has_ckd) {
		this.has_ckd = has_ckd;
	}

	public boolean isHas_ra() {
		return has_ra;
	}

	public void setHas_ra(boolean has_ra) {
		this.has_ra = has_ra;
	}

	public int getSbp() {
		return sbp;
	}

	public void setSbp(int sbp) {
		this.sbp = sbp;
	}

	public int getDbp() {
		return dbp;
	}

	public void setDbp(int dbp) {
		this.dbp = dbp;
	}

	public float getTc() {
		return tc;
	}

	public void setTc(float tc) {
		this.tc = tc;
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

	public float getTg() {
		return tg;
	}

	public void setTg(float tg) {
		this.tg = tg;
	}

}
