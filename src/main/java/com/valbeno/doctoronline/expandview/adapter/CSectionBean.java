/*
 * Maps one second-level section between JSON and fields: fromJSONObject reads SectionID and
 * SectionName through the SQAObject helpers, and toJSONObject writes the same two keys back
 * through putValueForMap.
 */
package com.valbeno.doctoronline.expandview.adapter;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 二级科室Bean
 * 
 */
public class CSectionBean extends DocOnlineObject {

    public int SectionID;
    public String SectionName;

    /**
     * PSectionBean calls this once for each object in a CSection array.
     */
    public static DocOnlineObject fromJSONObject(JSONObject jobj) {
        CSectionBean sb = new CSectionBean();
        sb.SectionID = SQAObject.getIntegerFromJSONObject("SectionID", jobj);
        sb.SectionName = (String) SQAObject.getFieldFormJSONObject("SectionName", jobj);
        return sb;
    }

    public JSONObject toJSONObject() {
        HashMap<String, Object> mapfiled = new HashMap<String, Object>();
        putValueForMap("SectionID", SectionID, mapfiled);
        putValueForMap("SectionName", SectionName, mapfiled);
        return new JSONObject(mapfiled);
    }

}
