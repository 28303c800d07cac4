package com.valbeno.yygh.data;

/**
 * 就诊人信息：性别"0"男、"1"女
 */
public class YYGHPatientRegisterInfo {
	/**
	 * Fields start as "" rather than null, so getters return "" until set.
	 */
	private String m_userID = "";
	private String m_name = "";
	private String m_sex = "";
	private String m_idCard = "";
	private String m_idCardType = "";
	private String m_phone = "";
	private String m_address = "";

	public String getUserID() {
		return m_userID;
	}

	public void setUserID(String userID) {
		m_userID = userID;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getSex() {
		return m_sex;
	}

	public void setSex(String sex) {
		m_sex = sex;
	}

	public String getIdCard() {
		return m_idCard;
	}

	public void setIdCard(String idCard) {
		m_idCard = idCard;
	}

	/**
	 * The ID card type and phone have setters only and no getters.
	 */
	public void setIdCardType(String idCardType) {
		m_idCardType = idCardType;
	}

	public void setPhone(String phone) {
		m_phone = phone;
	}

	public String getAddress() {
		return m_address;
	}

	public void setAddress(String address) {
		m_address = address;
	}
}
