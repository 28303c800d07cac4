/*
 * Holds six public strings describing one doctor; each starts as an empty string rather than null.
 */
package com.valbeno.findmedicine;

public class FindMedicineDoctorDetailInfo
{
	public String m_str_doctorCode 			= "";
	public String m_str_doctorName 			= "";
	public String m_str_doctorSex 			= "";
	public String m_str_doctorIntro 		= "";
	public String m_str_doctorTitle 		= "";
	public String m_str_doctorExcel 		= "";
	public FindMedicineDoctorDetailInfo()
	{
		//empty constructor
	}

}
