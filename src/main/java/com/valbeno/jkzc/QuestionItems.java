/*
 * Bean for one constitution-test question, holding its id, text and reverse-scoring flag; the id
 * can be set but not read back here.
 */
package com.valbeno.jkzc;

/**
 * 中医体质：一道题，itemnixiang 为 1 时逆向计分
 */
public class QuestionItems {
	private int itemId;
	private int itemnixiang;
	private String itemName;

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getItemnixiang() {
		return itemnixiang;
	}
	public void setItemnixiang(int itemnixiang) {
		this.itemnixiang = itemnixiang;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
