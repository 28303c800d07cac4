/*
 * Maps one illness name between JSON and the IllName field. ExpandViewDataResponse builds one per
 * object in the Ill array, and toJSONObject writes the name back under the same key.
 */
package com.valbeno.doctoronline.expandview.adapter;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;

import org.json.JSONObject;

public class IllBean extends DocOnlineObject {
    public String IllName;

    public static DocOnlineObject fromJSONObject(JSONObject jobj) {
        IllBean ib = new IllBean();
        ib.IllName = (String) SQAObject.getFieldFormJSONObject("IllName", jobj);
        return ib;
    }

    public JSONObject toJSONObject() {
        HashMap<String, Object> mapfiled = new HashMap<String, Object>();
        putValueForMap("IllName", IllName, mapfiled);
        return new JSONObject(mapfiled);
    }

}
