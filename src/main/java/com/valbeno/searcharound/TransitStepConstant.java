/*
 * A plain holder for one row of a route's step list: the row's display text, plus a type string
 * that selects its icon.
 */
package com.valbeno.searcharound;

public class TransitStepConstant {

	public String instructions;

	public String stepType;

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public String getStepType() {
		return stepType;
	}

	public void setStepType(String stepType) {
		this.stepType = stepType;
	}
}
