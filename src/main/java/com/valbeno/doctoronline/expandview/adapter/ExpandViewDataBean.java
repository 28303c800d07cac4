/*
 * Carries three lists read from and written to JSON under the keys Hospital, Section and Ill:
 * hospitals by city, parent sections and illnesses.
 */
package com.valbeno.doctoronline.expandview.adapter;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ExpandViewDataBean extends DocOnlineObject {

    /**
     * These fields are private and the class has no getters, so only toJSONObject reads them.
     */
    private ArrayList<CityBean> Hospital;
    private ArrayList<PSectionBean> Section;
    private ArrayList<IllBean> Ill;

    public static DocOnlineObject fromJSONObject(JSONObject jobj) {
        ExpandViewDataBean bean = new ExpandViewDataBean();

        // Each list is the value SQAObject.getFieldFormJSONObject returns for its key, cast to the
        // declared list type.
        bean.Hospital = (ArrayList<CityBean>) SQAObject.getFieldFormJSONObject("Hospital", jobj);
        bean.Section = (ArrayList<PSectionBean>) SQAObject.getFieldFormJSONObject("Section", jobj);
        bean.Ill = (ArrayList<IllBean>) SQAObject.getFieldFormJSONObject("Ill", jobj);

        return bean;
    }

    public JSONObject toJSONObject() {
        HashMap<String, Object> mapfiled = new HashMap<String, Object>();
        putValueForMap("Hospital", Hospital, mapfiled);
        putValueForMap("Section", Section, mapfiled);
        putValueForMap("Ill", Ill, mapfiled);
        return new JSONObject(mapfiled);
    }

}
