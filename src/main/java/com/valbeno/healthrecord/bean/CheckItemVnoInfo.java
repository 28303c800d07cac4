/*
 * Holds one VNO result as a mutable, serializable record whose getters and setters pass values
 * through unchanged. Nothing is validated or computed.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * VNO检测结果
 */

public class CheckItemVnoInfo implements Serializable {
	private int id;
	private String mDate;

	private float vNo;
	private float blowSpeed;
	private float vol;
	/**
	 * The average volume is a String while vol is a float, so it is not kept in step with vol and
	 * must be set separately.
	 */
	private String volAvg;
	private float temper;
	/**
	 * p1 and p5 are ints that default to 0 when unset.
	 */
	private int p1;
	private int p5;
	/**
	 * The accessors here are getImode/setImode, not the getmIMode/setmIMode pair the other result
	 * records use.
	 */
	private int imode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public float getvNo() {
		return vNo;
	}

	public void setvNo(float vNo) {
		this.vNo = vNo;
	}

	public float getBlowSpeed() {
		return blowSpeed;
	}

	public void setBlowSpeed(float blowSpeed) {
		this.blowSpeed = blowSpeed;
	}

	public float getVol() {
		return vol;
	}

	public void setVol(float vol) {
		this.vol = vol;
	}

	public String getVolAvg() {
		return volAvg;
	}

	public void setVolAvg(String volAvg) {
		this.volAvg = volAvg;
	}

	public float getTemper() {
		return temper;
	}

	public void setTemper(float temper) {
		this.temper = temper;
	}

	public int getP1() {
		return p1;
	}

	public void setP1(int p1) {
		this.p1 = p1;
	}

	public int getP5() {
		return p5;
	}

	public void setP5(int p5) {
		this.p5 = p5;
	}

	public int getImode() {
		return imode;
	}

	public void setImode(int imode) {
		this.imode = imode;
	}
}
