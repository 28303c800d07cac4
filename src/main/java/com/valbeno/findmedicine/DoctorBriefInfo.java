/*
 * Holds a doctor's hospital, sector and identity strings in public fields. The getters expose only
 * the doctor code, name and title.
 */
package com.valbeno.findmedicine;

/**
 * 医生基本信息
 */
public class DoctorBriefInfo
{
	public String m_hospital_code;
	public String m_hospital_name;
	public String m_sector_code;
	public String m_sector_name;
	
	public DoctorBriefInfo()
	{
		m_hospital_code = "";
		m_hospital_name = "";
		m_sector_code = "";
		m_sector_name = "";
		m_doctocode = "";
		m_doctorname = ""; 
		m_doctorTitle = "";
	}
	
	public String m_doctocode;
	public String m_doctorname;
	public String m_doctorTitle;
	
	/**
	 * Fills only the doctor fields from the arguments; the hospital and sector fields start empty.
	 */
	public DoctorBriefInfo(String code, String name, String title)
	{
		m_hospital_code = "";
		m_hospital_name = "";
		m_sector_code = "";
		m_sector_name = "";
		m_doctocode = code;
		m_doctorname = name; 
		m_doctorTitle = title;
	}
	
	public String getCode()
	{
		return m_doctocode;
	}
	
	public String getName()
	{
		return m_doctorname;
	}
	
	public String getTitle()
	{
		return m_doctorTitle;
	}
}
