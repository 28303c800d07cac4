/*
 * Holds the inputs of one cardiovascular check as a mutable, serializable record. The inputs are
 * demographics, yes/no history flags, and numeric lab and body measurements. Field names use
 * underscores, and the accessor names are built from them unchanged, so callers must use these
 * exact spellings. Every getter and setter passes the value through without checks, so unset
 * booleans read false, unset numbers read 0 and unset strings read null.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 心脑血管检测数据信息类。
 */

public class CheckItemXnxgData implements Serializable {
	/**
	 * Gender is free text, and no set of allowed values is enforced.
	 */
	private String gender;
	/**
	 * The date of birth is stored as an unparsed String, so its format is up to the caller.
	 */
	private String dob;
	private String birthplace_prov;
	/**
	 * Unset boolean flags read false, so "not answered" cannot be told apart from "no".
	 */
	private boolean recent_5yr_in_urban;
	/**
	 * This is an int count, so a fractional daily frequency must be rounded before it is set.
	 */
	private int smoke_daily_frequency;
	private boolean is_taking_antihypertensive_therapy;
	private boolean has_ascvd_family_history;
	private boolean has_af;
	private boolean has_cvd;
	private boolean has_diabetes;
	private boolean has_ckd;
	private boolean has_ra;
	/**
	 * These four lab values are floats that default to 0 when unset.
	 */
	private float tc;
	private float hdlc;
	private float ldlc;
	private float tg;
	/**
	 * The two pressures are ints, so decimal readings lose their fraction.
	 */
	private int sbp;
	private int dbp;
	/**
	 * Height, weight and waist are floats, unlike the int height on the body-analysis record.
	 */
	private float height;
	private float weight;
	private float waist;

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
	 * This getter carries the field's own name rather than an isIs_ prefix, while the setter uses
	 * setIs_, so both names must be spelled exactly as written here.
	 */
	public boolean is_taking_antihypertensive_therapy() {
		return is_taking_antihypertensive_therapy;
	}

	public void setIs_taking_antihypertensive_therapy(boolean is_taking_antihypertensive_therapy) {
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
}
