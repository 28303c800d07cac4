/*
 * Orders HealthRecordImgArchiveType records by imgHospitalName, then by imgDt on ties. Both
 * arguments are cast unchecked, so any other type throws ClassCastException.
 */
package com.valbeno.util;

import com.valbeno.HealthRecordImgArchiveType;

import java.util.Comparator;

public class ComparatorHospitalName implements Comparator<Object>  {  

	public int compare(Object arg0, Object arg1) {  
		HealthRecordImgArchiveType user0 = (HealthRecordImgArchiveType) arg0;  
		HealthRecordImgArchiveType user1 = (HealthRecordImgArchiveType) arg1;  
		
		int flag = user0.imgHospitalName.compareTo(user1.imgHospitalName); 

		if (flag == 0) {
			return user0.imgDt.compareTo(user1.imgDt);
		}
		else {
			return flag;
		}
     } 
}
