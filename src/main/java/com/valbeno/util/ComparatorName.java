/*
 * Orders HealthRecordImgArchiveType records by imgName and, when names are equal, by imgDt, in the
 * same way as the hospital-name comparator.
 */
package com.valbeno.util;

import com.valbeno.HealthRecordImgArchiveType;

import java.util.Comparator;

/**
 * 
 * @ClassName: ComparatorName
 * @Description: 按检查项目名称
 */
public class ComparatorName implements Comparator<Object>  {  

		/**
		 * Both arguments must be HealthRecordImgArchiveType. A null imgName on the left record
		 * throws NullPointerException at compareTo.
		 */
		public int compare(Object arg0, Object arg1) {  
			HealthRecordImgArchiveType user0 = (HealthRecordImgArchiveType) arg0;  
			HealthRecordImgArchiveType user1 = (HealthRecordImgArchiveType) arg1;  
			
	        int flag = user0.imgName.compareTo(user1.imgName); 
	        if (flag == 0) {
				return user0.imgDt.compareTo(user1.imgDt);
			}
	        else {
				return flag;
			}
	        
	     } 
	 }
