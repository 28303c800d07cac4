/*
 * Plain bean for one constitution type in the traditional Chinese medicine test. It holds the
 * type's id, name, description, image path, question count, score, status and result text, with a
 * getter and a setter for each field.
 */
package com.valbeno.jkzc;

/**
 * 中医体质：一种体质的图片、题数、状态（1 未测，2 已测）与测试结果
 */
public class Images {
	private int id;
	private int testCount;
	private double testScore;
	private String name;
	private String description;
	/**
	 * Uses the codes in the class comment, 1 not yet tested and 2 tested; nothing in this class
	 * checks the value.
	 */
	private int status;
	private String path;
	private String testResult;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTestCount() {
		return testCount;
	}
	public void setTestCount(int testCount) {
		this.testCount = testCount;
	}
	public double getTestScore() {
		return testScore;
	}
	public void setTestScore(double testScore) {
		this.testScore = testScore;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getTestResult() {
		return testResult;
	}
	public void setTestResult(String testResult) {
		this.testResult = testResult;
	}
}
