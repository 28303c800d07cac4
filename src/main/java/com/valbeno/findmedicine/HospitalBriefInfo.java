/*
 * Plain holder for one hospital's code, name, intro, address, telephone and grade. Values are set
 * through the public fields or the six-argument constructor and read back through getters. The
 * no-argument form starts every field as an empty string. The detail activity passes such an
 * instance to RemoteEngine.getHospitalInfo and reads it after success.
 */
package com.valbeno.findmedicine;

public class HospitalBriefInfo
{
	public String	m_hospitalcode			= "";
	public String	m_hospitalname			= "";
	public String	m_hospitalintro			= "";
	public String	m_address				= "";
	public String	m_telephone				= "";
	public String	m_grade					= "";
	
	public HospitalBriefInfo()
	{
	}
	public HospitalBriefInfo(String code, String name, String intro, String address, String tel, String grade)
	{
		m_hospitalcode		= code;
		m_hospitalname		= name;
		m_hospitalintro		= intro;
		m_address			= address;
		m_telephone			= tel;
		m_grade				= grade;
	}
	public String getHospitalCode()
	{
		return m_hospitalcode;
	}
	public String getHospitalIntro()
	{
		return m_hospitalintro;
	}
	public String getHospitalName()
	{
		return m_hospitalname;
	}
	public String getHospitalAddress()
	{
		return m_address;
	}
	public String getTel()
	{
		return m_telephone;
	}
	public String getGrade(){
		return m_grade;
	}
	
}
