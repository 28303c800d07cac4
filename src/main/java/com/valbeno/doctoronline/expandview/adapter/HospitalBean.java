/*
 * Maps one hospital between JSON and its HospitalID and HospitalName fields. CityBean builds one
 * for each object in a HospitalList array.
 */
package com.valbeno.doctoronline.expandview.adapter;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;

import org.json.JSONObject;

public class HospitalBean extends DocOnlineObject {

    public int HospitalID;
    public String HospitalName;

    public static DocOnlineObject fromJSONObject(JSONObject jobj) {
        HospitalBean hb = new HospitalBean();
        // If a read throws, the exception is swallowed and the bean is returned as far as it was
        // filled; a failure on the first read leaves HospitalID at 0 and HospitalName null.
        try {
            hb.HospitalID = SQAObject.getIntegerFromJSONObject("HospitalID", jobj);
            hb.HospitalName = (String) SQAObject.getFieldFormJSONObject("HospitalName", jobj);
        } catch (Exception e) {
        }
        return hb;
    }

    public JSONObject toJSONObject() {
        HashMap<String, Object> mapfiled = new HashMap<String, Object>();
        putValueForMap("HospitalID", HospitalID, mapfiled);
        putValueForMap("HospitalName", HospitalName, mapfiled);
        return new JSONObject(mapfiled);
    }

}
