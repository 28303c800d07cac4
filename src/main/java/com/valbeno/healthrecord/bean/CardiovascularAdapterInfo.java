/*
 * Carries six strings and three ints under generic names, with no logic beyond plain getters and
 * setters. It implements Serializable, so an instance can be passed where Java serialization is
 * used, such as a Serializable extra in an Intent or Bundle. The class declares no
 * serialVersionUID, so the runtime derives one from the class's shape; adding, removing or
 * renaming a field changes that value, and older serialized forms can then no longer be read.
 */
package com.valbeno.healthrecord.bean;

import java.io.Serializable;

/**
 * 心血管评估
 * 
 */
public class CardiovascularAdapterInfo implements Serializable{
	/**
	 * Each string field reads null and each int field reads 0 until it is set; nothing here
	 * requires any of them to be filled.
	 */
	private String messageStrOne ;
	private String messageStrTwo ;
	private String messageStrThree ;
	private String messageStrFour ;
	private String messageStrFive ;
	private String messageStrSix ;
	private int messageIntOne;
	private int messageIntTwo;
	private int messageIntThree;
	

	

	public String getMessageStrOne() {
		return messageStrOne;
	}

	public void setMessageStrOne(String messageStrOne) {
		this.messageStrOne = messageStrOne;
	}

	public String getMessageStrTwo() {
		return messageStrTwo;
	}

	public void setMessageStrTwo(String messageStrTwo) {
		this.messageStrTwo = messageStrTwo;
	}

	public String getMessageStrThree() {
		return messageStrThree;
	}

	public void setMessageStrThree(String messageStrThree) {
		this.messageStrThree = messageStrThree;
	}

	public String getMessageStrFour() {
		return messageStrFour;
	}

	public void setMessageStrFour(String messageStrFour) {
		this.messageStrFour = messageStrFour;
	}

	public String getMessageStrFive() {
		return messageStrFive;
	}

	public void setMessageStrFive(String messageStrFive) {
		this.messageStrFive = messageStrFive;
	}

	public String getMessageStrSix() {
		return messageStrSix;
	}

	public void setMessageStrSix(String messageStrSix) {
		this.messageStrSix = messageStrSix;
	}

	public int getMessageIntOne() {
		return messageIntOne;
	}

	public void setMessageIntOne(int messageIntOne) {
		this.messageIntOne = messageIntOne;
	}

	public int getMessageIntTwo() {
		return messageIntTwo;
	}

	public void setMessageIntTwo(int messageIntTwo) {
		this.messageIntTwo = messageIntTwo;
	}

	public int getMessageIntThree() {
		return messageIntThree;
	}

	public void setMessageIntThree(int messageIntThree) {
		this.messageIntThree = messageIntThree;
	}

	 
	
	
	

}
