/*
 * Serializable holder for one blood-glucose reading, filled by Jackson from JSON whose short keys
 * the @JsonProperty annotations map onto the fields: p1, p5 and tdt onto the int flags, Glu onto
 * the float reading, and Prompt and dt onto strings. The accessors only read and write the fields,
 * with no checks or conversion.
 */
package com.valbeno.yuwell;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class BloodGlucoseEntity implements Serializable
{
	@JsonProperty("p1")
	private int isGlucoseNormal;
	
	@JsonProperty("p5")
	private int isNormal;
	
	@JsonProperty("tdt")
	private int bfMeal;
	
	@JsonProperty("Glu")
	private float glucose;
	
	@JsonProperty("Prompt")
	private String prompt;
	
	@JsonProperty("dt")
	private String date;
	
	public int getBfMeal() {
		return bfMeal;
	}

	public void setBfMeal(int bfMeal) {
		this.bfMeal = bfMeal;
	}
	
	public int getIsGlucoseNormal() {
		return isGlucoseNormal;
	}

	public void setIsGlucoseNormal(int isGlucoseNormal) {
		this.isGlucoseNormal = isGlucoseNormal;
	}

	public float getGlucose() {
		return glucose;
	}

	public void setGlucose(float glucose) {
		this.glucose = glucose;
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

	public int getIsNormal() {
		return isNormal;
	}

	public void setIsNormal(int isNormal) {
		this.isNormal = isNormal;
	}
	
}
