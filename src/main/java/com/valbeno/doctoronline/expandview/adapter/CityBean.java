/*
 * Holds one city and its hospitals. fromJSONObject reads CityName, then turns each object in the
 * HospitalList array into a HospitalBean. toJSONObject writes both back under the same keys.
 */
package com.valbeno.doctoronline.expandview.adapter;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityBean extends DocOnlineObject {

    public String CityName;

    /**
     * Starts empty, so a city with no readable hospitals still has a non-null list.
     */
    public ArrayList<HospitalBean> HospitalList = new ArrayList<HospitalBean>();

    public static DocOnlineObject fromJSONObject(JSONObject jobj) {
        CityBean cb = new CityBean();
        cb.CityName = (String) SQAObject.getFieldFormJSONObject("CityName", jobj);

        try {
            // If HospitalList is missing or not an array, getJSONArray throws instead of returning
            // null, and the outer catch returns the bean with its list empty.
            if (jobj.getJSONArray("HospitalList") == null) {
                return cb;
            }
            JSONArray array = jobj.getJSONArray("HospitalList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject hobj = null;
                try {
                    // A non-object element throws here; hobj stays null and only that element is
                    // skipped, so later elements are still read.
                    hobj = array.getJSONObject(i);
                } catch (Exception e) {
                }
                HospitalBean hb = null;
                if (hobj != null) {
                    hb = (HospitalBean) HospitalBean.fromJSONObject(hobj);
                    cb.HospitalList.add(hb);
                }
            }
        } catch (Exception e) {
        }
        return cb;
    }

    public JSONObject toJSONObject() {
        HashMap<String, Object> mapfiled = new HashMap<String, Object>();
        putValueForMap("CityName", CityName, mapfiled);
        putValueForMap("HospitalList", HospitalList, mapfiled);

        return new JSONObject(mapfiled);
    }

}
