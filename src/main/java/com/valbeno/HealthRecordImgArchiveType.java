/*
 * Describes one health record image, built from a JSONObject by the static initFromJSONObjectbin;
 * it implements Serializable so instances can go through Java serialization, and item lets an
 * entry hold a list of further entries of the same type.
 */
package com.valbeno;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//健康档案图片
public class HealthRecordImgArchiveType implements Serializable
{
    public HealthRecordImgArchiveType()
    {
        imgID = 0;
        imgArcID = 0;
        imgName = null;
        imgHospitalName = null;
        imgDt = null;
        imgUrl = null;
        
        item = new ArrayList<HealthRecordImgArchiveType>();
    }
    
    public int imgID;
    public int imgArcID;
    public String imgName;
    public String imgHospitalName;
    public String imgDt;
    public String imgUrl;
    /**
     * Starts as an empty list; initFromJSONObjectbin does not fill it.
     */
    public List<HealthRecordImgArchiveType> item;
    
    
    public static HealthRecordImgArchiveType initFromJSONObjectbin(JSONObject jsonobject) 
    {
       HealthRecordImgArchiveType pOrg = new HealthRecordImgArchiveType();
       
       // JSON keys differ from field names: "Hosp" fills imgHospitalName and "Dt" fills imgDt, and
       // a non-string value under a string key makes the cast throw.
       pOrg.imgID = HCObject.json_getIntOr999(jsonobject, "ID");
       pOrg.imgArcID = HCObject.json_getIntOr999(jsonobject, "ArcID");
       pOrg.imgName = (String)HCObject.json_getObjectOrNull(jsonobject, "Name");
       pOrg.imgHospitalName = (String)HCObject.json_getObjectOrNull(jsonobject, "Hosp");
       pOrg.imgDt = (String)HCObject.json_getObjectOrNull(jsonobject, "Dt");
       pOrg.imgUrl = (String)HCObject.json_getObjectOrNull(jsonobject, "Url");
       
       return pOrg;
    }
}
