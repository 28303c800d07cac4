/*
 * Bean for one entry in the fun-test list, holding the test's id and name as strings.
 */
package com.valbeno.jkzc.bean;

/**
 * 趣味自测列表中的一项测试
 */
public class QwzcTestBean {
	private String TestID;
	private String TestName;

	public String getTestID() {
		return TestID;
	}
	public void setTestID(String testID) {
		TestID = testID;
	}
	public String getTestName() {
		return TestName;
	}
	public void setTestName(String testName) {
		TestName = testName;
	}
}
