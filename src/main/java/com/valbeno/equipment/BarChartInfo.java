/*
 * Immutable record of one bar-chart period: start and end times stored as given, and an integer
 * score, all set in the constructor and only read back.
 */
package com.valbeno.equipment;

/**
 * 柱状图的一个时段：开始时间、结束时间（"HH:mm"）和步数
 */
public class BarChartInfo {
	private String startTime;
	private String endTime;
	private int score;

	public BarChartInfo(String startTime, String endTime, int score) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.score = score;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getScore() {
		return score;
	}
}
