/*
 * Holds one fetched test: the Test record plus lists of options, answers and results. The lists
 * start empty and have no setters, so whoever fills them adds to the lists that the getters
 * return.
 */
package com.valbeno.jkzc.bean;

import java.util.ArrayList;

/**
 * 一套测试题：测试信息、问题、答案与结果，由网络引擎原地填写
 */
public class QuesListResp {
	private Test test;
	private ArrayList<Options> optionsList = new ArrayList<Options>();
	private ArrayList<Answers> answersList = new ArrayList<Answers>();
	private ArrayList<Result> resultList = new ArrayList<Result>();

	public Test getTest() {
		return test;
	}
	public void setTest(Test test) {
		this.test = test;
	}
	public ArrayList<Options> getOptionsList() {
		return optionsList;
	}
	public ArrayList<Answers> getAnswersList() {
		return answersList;
	}
	public ArrayList<Result> getResultList() {
		return resultList;
	}
}
