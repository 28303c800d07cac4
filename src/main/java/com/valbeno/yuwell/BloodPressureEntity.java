/*
 * Serializable holder for one blood-pressure reading, filled by Jackson from JSON whose short keys
 * the @JsonProperty annotations map onto the fields: p1 to p5 onto five int flags, Hi, Low and
 * Rate onto the int readings, and Prompt and dt onto strings. The accessors only read and write
 * the fields, with no validation.
 */
package com.valbeno.yuwell;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class BloodPressureEntity implements Serializable
{
	@JsonProperty("p3")
	private int isHighUnusual;
	
	@JsonProperty("p4")
	private int isLowUnusual;
	
	/**
	 * The same p5 key fills isNormal in BloodGlucoseEntity; here it fills synthesize.
	 */
	@JsonProperty("p5")
	private int synthesize;
	
	@JsonProperty("p1")
	private int isPressureNormal;

	@JsonProperty("p2")
	private int isRateNormal;

	/**
	 * The readings are ints here, while BluetoothLeService broadcasts the values it decodes from
	 * the device as floats, so any code moving data between the two has to convert.
	 */
	@JsonProperty("Hi")
	private int highValue;

	@JsonProperty("Low")
	private int lowValue;

	@JsonProperty("Rate")
	private int rate;

	@JsonProperty("Prompt")
	private String prompt;

	@JsonProperty("dt")
	private String date;

	public int getIsHighUnusual() {
		return isHighUnusual;
	}

	public void setIsHighUnusual(int isHighUnusual) {
		this.isHighUnusual = isHighUnusual;
	}

	public int getIsLowUnusual() {
		return isLowUnusual;
	}

	public void setIsLowUnusual(int isLowUnusual) {
		this.isLowUnusual = isLowUnusual;
	} 

	public int getSynthesize() {
		return synthesize;
	}

	public void setSynthesize(int synthesize) {
		this.synthesize = synthesize;
	}

	public int getIsPressureNormal() {
		return isPressureNormal;
	}

	public void setIsPressureNormal(int isPressureNormal) {
		this.isPressureNormal = isPressureNormal;
	}

	public int getIsRateNormal() {
		return isRateNormal;
	}

	public void setIsRateNormal(int isRateNormal) {
		this.isRateNormal = isRateNormal;
	}

	public int getHighValue() {
		return highValue;
	}

	public void setHighValue(int highValue) {
		this.highValue = highValue;
	}

	public int getLowValue() {
		return lowValue;
	}

	public void setLowValue(int lowValue) {
		this.lowValue = lowValue;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
}
