/*
 * Serializable pair of name and description strings, with plain getters and setters and no other
 * logic.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 心血管风险 未检测提示
 */
public class XnxgUntestedtip implements Serializable {
	private String name;
	private String description;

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
}
