/*
 * Holds a parent section name and its second-level sections. fromJSONObject reads PSection, then
 * converts each object in the CSection array with CSectionBean.fromJSONObject. toJSONObject writes
 * the name under PSection and the list under CSection, the key the parser reads.
 */
package com.valbeno.doctoronline.expandview.adapter;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PSectionBean extends DocOnlineObject {

    public String PSection;

    /**
     * Starts empty, so a missing or unreadable CSection array leaves an empty list rather than
     * null.
     */
    public ArrayList<CSectionBean> CSectionList = new ArrayList<CSectionBean>();

    public static DocOnlineObject fromJSONObject(JSONObject jobj) {
        PSectionBean psb = new PSectionBean();
        psb.PSection = (String) SQAObject.getFieldFormJSONObject("PSection", jobj);
        try {
            // A missing or non-array CSection makes getJSONArray throw; the outer catch then
            // returns the bean with its name set and its list empty.
            if (jobj.getJSONArray("CSection") == null) {
                return psb;
            }
            JSONArray array = jobj.getJSONArray("CSection");
            for (int i = 0; i < array.length(); i++) {
                JSONObject csectionObj = null;
                try {
                    // Non-object elements throw here and are skipped one at a time, keeping the
                    // rest.
                    csectionObj = array.getJSONObject(i);
                } catch (Exception e) {
                }
                CSectionBean csb = null;
                if (csectionObj != null) {
                    csb = (CSectionBean) CSectionBean.fromJSONObject(csectionObj);
                    psb.CSectionList.add(csb);
                }
            }
        } catch (Exception e) {
        }
        return psb;
    }

    public JSONObject toJSONObject() {
        HashMap<String, Object> mapfiled = new HashMap<String, Object>();
        putValueForMap("PSection", PSection, mapfiled);
        putValueForMap("CSection", CSectionList, mapfiled);
        return new JSONObject(mapfiled);
    }

}
