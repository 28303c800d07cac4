/*
 * Carries a doctor's code, name, sex, introduction, title and m_str_doctorExcel text as public
 * strings, all starting empty rather than null.
 */
package com.valbeno.findmedicine;

public class DoctorDetailInfo 
{
	public String m_str_doctorCode;
	public String m_str_doctorName;
	public String m_str_doctorSex;
	public String m_str_doctorIntro;
	public String m_str_doctorTitle;
	public String m_str_doctorExcel;
	
	public DoctorDetailInfo()
	{
		m_str_doctorCode  = "";
		m_str_doctorName  = "";
		m_str_doctorSex   = "";
		m_str_doctorIntro = "";
		m_str_doctorTitle = "";
		m_str_doctorExcel = "";
	}
}
