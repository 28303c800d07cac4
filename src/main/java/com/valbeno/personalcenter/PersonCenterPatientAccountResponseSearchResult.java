/*
 * Parses a patient search reply: the code and message come from
 * PersonalCenterPatientAccountResponseResult's parser, and the resultValue array becomes a list of
 * PersonalCenterPatientAccountInfo. The list stays null when resultValue is absent or not an
 * array, and array elements that fail to parse are dropped.
 */
package com.valbeno.personalcenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonCenterPatientAccountResponseSearchResult extends PersonalCenterPatientAccountResponseResult {
    public List<PersonalCenterPatientAccountInfo> personalCenterPatientList = null;
    
    public static PatientAccountObject fromJSONObject(JSONObject jsonObject) {
        
    	
    	
    	PersonalCenterPatientAccountResponseResult result = 
    			(PersonalCenterPatientAccountResponseResult)PersonalCenterPatientAccountResponseResult.fromJSONObject(jsonObject);
    	
    	List<PersonalCenterPatientAccountInfo> patientList = 	null;  
    	JSONArray patientListAy = null;
        try{
        	
        	// getJSONArray throws for an absent or non-array value; the exception is swallowed and
        	// patientListAy stays null.
        	patientListAy = jsonObject.getJSONArray("resultValue");
        	
        }catch(Exception e){
        	
        } 

        if(patientListAy != null){
            	
        	patientList =  new ArrayList<PersonalCenterPatientAccountInfo>();
        	for(int i=0;i<patientListAy.length();i++){
        		// Each element has its own try, so one bad element is skipped while the rest are
        		// kept; a three-element array whose second entry is not an object yields a
        		// two-item list.
        		try{
        		
        			PersonalCenterPatientAccountInfo  modelItemInfo 
    				= (PersonalCenterPatientAccountInfo)PersonalCenterPatientAccountInfo.fromJSONObject(patientListAy.getJSONObject(i));
        			
        			patientList.add(modelItemInfo);
        		}catch(Exception e){
        			
        		}
        	}
        }	          

          PersonCenterPatientAccountResponseSearchResult responseSearchResult = 
                  new PersonCenterPatientAccountResponseSearchResult();
          responseSearchResult.code = result.code;
          responseSearchResult.resultMessage = result.resultMessage;
          responseSearchResult.personalCenterPatientList = patientList;
          
          return responseSearchResult;
      }
    
}
