/*
 * Carries a drug's code, name, main and sub category, norms and factory as public strings, each
 * starting as an empty string rather than null.
 */
package com.valbeno.findmedicine;

/**
 * 药品基本信息
 */
public class DrugBriefInfo
{
	public String m_str_drugCode;
	public String m_str_drugName;
	public String m_str_mainCategory;
	public String m_str_subCategory;
	public String m_str_norms;
	public String m_str_factory;
	
	public DrugBriefInfo() 
	{
		m_str_drugCode     = "";
		m_str_drugName     = "";
		m_str_mainCategory = "";
		m_str_subCategory  = "";
		m_str_norms        = "";
		m_str_factory      = "";
	}
}
