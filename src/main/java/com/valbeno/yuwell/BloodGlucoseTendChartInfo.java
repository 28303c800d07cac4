/*
 * One point for BloodGlucoseTendLineChart: keyV sets the point's height on the value scale, and
 * valueS is a status label that selects the point's colour.
 */
package com.valbeno.yuwell;

public class BloodGlucoseTendChartInfo {
	private String valueS = null;
	private float keyV = 0;
	
	public BloodGlucoseTendChartInfo() {		
	}
	
	public BloodGlucoseTendChartInfo(float keyV, String valueS) {
		this.keyV = keyV;
		this.valueS = valueS;
	}
	
	public float getKeyV() {
		return keyV;
	}

	public void setKeyV(float keyV) {
		this.keyV = keyV;
	}

	public String getValueS() {
		return valueS;
	}

	public void setValueS(String valueS) {
		this.valueS = valueS;
	}
}
