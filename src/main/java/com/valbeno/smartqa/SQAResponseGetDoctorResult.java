/*
 * Parses a doctor-list response. Code and message come from the base response parser, and each
 * entry of the "result" array becomes an SQADoctorInfo that is both kept in doctorList and added
 * to the shared SQADoctorHierarchical singleton.
 */
package com.valbeno.smartqa;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SQAResponseGetDoctorResult extends SQAResponseResult {
	public List<SQADoctorInfo> doctorList= null;
	
	public static SQAObject fromJSONObject(JSONObject obj) {
		SQAResponseResult tempResponse= (SQAResponseResult)SQAResponseResult.fromJSONObject(obj);
		
		JSONArray docListArray = null;
		List<SQADoctorInfo> tempDoctorInfoList = null;
		try {
			docListArray = obj.getJSONArray("result");
		} catch (Exception e) {
		}
		
		// A missing or non-array "result" leaves doctorList null; otherwise cleanData runs first,
		// so the singleton holds only this response's doctors.
		if (docListArray != null) {
			tempDoctorInfoList = new ArrayList<SQADoctorInfo>();
			SQADoctorHierarchical.getSingleton().cleanData();
			for (int i = 0; i < docListArray.length(); i++) {
				// An entry that fails to parse is skipped, and the loop goes on.
				try {
					SQADoctorInfo info = 
							(SQADoctorInfo) SQADoctorInfo.fromJSONObject(docListArray.getJSONObject(i));
					tempDoctorInfoList.add(info);
					SQADoctorHierarchical.getSingleton().addDoctorInfo(info);
				} catch (Exception e) {
				}
			}
		}
		
		SQAResponseGetDoctorResult response = new SQAResponseGetDoctorResult();
		response.code= tempResponse.code;
		response.resultMessage= tempResponse.resultMessage;
		response.doctorList = tempDoctorInfoList;
		return response;
	}

}
