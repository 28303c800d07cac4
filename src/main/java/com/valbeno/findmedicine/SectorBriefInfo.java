/*
 * A plain holder for a hospital section's codes, names and intro, filled by RemoteEngine's section
 * lookups, with every field starting as an empty string.
 */
package com.valbeno.findmedicine;

public class SectorBriefInfo {
	public String m_str_hospital_code;
	public String m_str_hospital_name;
	public String m_str_sector_code;
	public String m_str_sector_name;
	public String m_str_serctor_intro;
	
	public SectorBriefInfo()
	{
		m_str_hospital_code = "";
		m_str_hospital_name = "";
		m_str_sector_code = "";
		m_str_sector_name = "";
		m_str_serctor_intro = "";
	}
}
