/*
 * Plain holder of a doctor's detail fields as public strings that start empty, with no methods or
 * parsing.
 */
package com.valbeno.yygh;

public class DoctorDetailInfo {
	
	//  医生的代码
	public String m_str_doctorCode = "";
	
	// 医生的名字
	public String m_str_doctorName = "";
	
	// 医生的性别
	public String m_str_doctorSex = "";
	
	// 医生的简介
	public String m_str_doctorIntro = "";
	
	// 医生的职称
	public String m_str_doctorTitle = "";
	
	// 医生的专长
	public String m_str_doctorExcel = "";
	
	// 图片存储的URL
	public String m_str_doctorImgUrl = "";
	

}
