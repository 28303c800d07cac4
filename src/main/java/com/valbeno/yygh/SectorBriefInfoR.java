/*
 * Holds one hospital department record. fromJSONObject reads only "DepId" and "DepName" into the
 * sec fields, and toJSONObject writes only those two fields. The hospital and sector fields are
 * set by the three-argument constructor, and nothing here serializes them.
 */
package com.valbeno.yygh;

import java.util.HashMap;

import org.json.JSONObject;


public class SectorBriefInfoR extends HealthReserveObject
{
	public String  m_str_hospital_code = "";
	public String  m_str_hospital_name = "";

	public String  m_str_sector_code = "";
	public String  m_str_sector_name = "";
	public String  m_str_serctor_intro = "";

	public  String  m_sec_code = "";
	public  String  m_sec_name = "";


	public SectorBriefInfoR()
	{
	}

	public SectorBriefInfoR(String secCode,String secName)
	{
		this.m_sec_code = secCode;
		this.m_sec_name = secName;
	}

	public SectorBriefInfoR(String strSectorCode, String strSectorName, String strSectorIntrod)
	{
		this.m_str_sector_code = strSectorCode;
		this.m_str_sector_name = strSectorName;
		this.m_str_serctor_intro = strSectorIntrod;
	}


	/**
	 * Returned as the base type, so callers cast it back; every field other than the two read here
	 * keeps its "" default.
	 */
	public static HealthReserveObject fromJSONObject(JSONObject jo)
	{
		SectorBriefInfoR obj = new SectorBriefInfoR();
		obj.m_sec_code  = (String)HealthReserveObject.getFieldFormJSONObject("DepId", jo);
		obj.m_sec_name  = (String)HealthReserveObject.getFieldFormJSONObject("DepName", jo);

		return obj;
	}

	public String getSecCode()
	{
		return m_sec_code;
	}
	public String getSecName()
	{
		return m_sec_name;
	}

	public String getM_str_sector_code()
	{
		return m_str_sector_code;
	}

	public String getM_str_sector_name()
	{
		return m_str_sector_name;
	}
	public String getM_str_serctor_intro()
	{
		return m_str_serctor_intro;
	}

	@Override
	public JSONObject toJSONObject()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		HealthReserveObject.putValueForMap("m_sec_code", m_sec_code, map);
		HealthReserveObject.putValueForMap("m_sec_name", m_sec_name, map);
		return new JSONObject(map);
	}

}
