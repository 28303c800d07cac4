/*
 * Holds one ECG record: an id, name and sex, a group of measured values all kept as strings (HR,
 * PR, QRS, P, QT, QTc, P2, QRS2, T, RV5, SV1), a result text, a lowTime/highTime range, and twelve
 * lead strings. It only has plain getters and setters, with no parsing, validation or unit
 * handling. toString puts just the time range and the first two leads into one tilde-separated
 * string.
 */
package com.valbeno.healthrecord.bean;

public class AnnotatedECG {
	/**
	 * id, name and sex start as "", and so do lowTime and highTime. Their getters return "" before
	 * any set, while every other field, from HR through result and all twelve lead fields, returns
	 * null.
	 */
	private String id = "";
	private String name = "";
	private String sex = "";
	private String HR;
	private String PR;
	private String QRS;
	private String P;
	private String QT;
	private String QTc;
	private String P2;
	private String QRS2;
	private String T;
	private String RV5;
	private String SV1;
	private String result;
	// 时间from to
	private String lowTime = "";
	private String highTime = "";

	// 导联
	private String digits_I, digits_II, digits_III, digits_aV_R, digits_aV_L,
			digits_aV_F, digits_V1, digits_V2, digits_V3, digits_V4, digits_V5,
			digits_V6;

	public String getP() {
		return P;
	}

	public void setP(String p) {
		P = p;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHR() {
		return HR;
	}

	public void setHR(String hR) {
		HR = hR;
	}

	public String getPR() {
		return PR;
	}

	public void setPR(String pR) {
		PR = pR;
	}

	public String getQRS() {
		return QRS;
	}

	public void setQRS(String qRS) {
		QRS = qRS;
	}

	public String getQT() {
		return QT;
	}

	public void setQT(String qT) {
		QT = qT;
	}

	public String getQTc() {
		return QTc;
	}

	public void setQTc(String qTc) {
		QTc = qTc;
	}

	public String getP2() {
		return P2;
	}

	public void setP2(String p2) {
		P2 = p2;
	}

	public String getQRS2() {
		return QRS2;
	}

	public void setQRS2(String qRS2) {
		QRS2 = qRS2;
	}

	public String getT() {
		return T;
	}

	public void setT(String t) {
		T = t;
	}

	public String getRV5() {
		return RV5;
	}

	public void setRV5(String rV5) {
		RV5 = rV5;
	}

	public String getSV1() {
		return SV1;
	}

	public void setSV1(String sV1) {
		SV1 = sV1;
	}

	public String getLowTime() {
		return lowTime;
	}

	public void setLowTime(String lowTime) {
		this.lowTime = lowTime;
	}

	public String getHighTime() {
		return highTime;
	}

	public void setHighTime(String highTime) {
		this.highTime = highTime;
	}

	public String getDigits_I() {
		return digits_I;
	}

	public void setDigits_I(String digits_I) {
		this.digits_I = digits_I;
	}

	public String getDigits_II() {
		return digits_II;
	}

	public void setDigits_II(String digits_II) {
		this.digits_II = digits_II;
	}

	public String getDigits_III() {
		return digits_III;
	}

	public void setDigits_III(String digits_III) {
		this.digits_III = digits_III;
	}

	public String getDigits_aVR() {
		return digits_aV_R;
	}

	public void setDigits_aVR(String digits_aV_R) {
		this.digits_aV_R = digits_aV_R;
	}

	public String getDigits_aVL() {
		return digits_aV_L;
	}

	public void setDigits_aVL(String digits_aV_L) {
		this.digits_aV_L = digits_aV_L;
	}

	public String getDigits_aVf() {
		return digits_aV_F;
	}

	public void setDigits_aVf(String digits_aV_F) {
		this.digits_aV_F = digits_aV_F;
	}

	public String getDigits_V1() {
		return digits_V1;
	}

	public void setDigits_V1(String digits_V1) {
		this.digits_V1 = digits_V1;
	}

	public String getDigits_V2() {
		return digits_V2;
	}

	public void setDigits_V2(String digits_V2) {
		this.digits_V2 = digits_V2;
	}

	public String getDigits_V3() {
		return digits_V3;
	}

	public void setDigits_V3(String digits_V3) {
		this.digits_V3 = digits_V3;
	}

	public String getDigits_V4() {
		return digits_V4;
	}

	public void setDigits_V4(String digits_V4) {
		this.digits_V4 = digits_V4;
	}

	public String getDigits_V5() {
		return digits_V5;
	}

	public void setDigits_V5(String digits_V5) {
		this.digits_V5 = digits_V5;
	}

	public String getDigits_V6() {
		return digits_V6;
	}

	public void setDigits_V6(String digits_V6) {
		this.digits_V6 = digits_V6;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Only four fields appear in the string. For example, lowTime "a", highTime "b", an unset
		// digits_I and digits_II "x" give "a~b~null~x", because string concatenation turns null
		// into "null". With nothing set at all the result is "~~null~null".
		return lowTime + "~" + highTime + "~" + digits_I + "~" + digits_II;
	}
}
