/*
 * Bean grouping one constitution type's id and name with its questions; only the question list can
 * be read back.
 */
package com.valbeno.jkzc;

import java.util.List;

/**
 * 中医体质：一种体质的题目列表
 */
public class Questions {
	private int id;
	private String name;
	private List<QuestionItems> item;

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setItem(List<QuestionItems> item) {
		this.item = item;
	}
	public List<QuestionItems> getItem() {
		return item;
	}
}
