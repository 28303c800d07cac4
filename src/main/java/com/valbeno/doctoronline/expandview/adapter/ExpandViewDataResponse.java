/*
 * Parses a response carrying hospitals by city, parent sections and illnesses. It first reads the
 * common code and message through DocOnlineResponseResult.fromJSONObject. It then walks the
 * Hospital, Section and Ill arrays inside resultValue, converting each object element with
 * CityBean, PSectionBean or IllBean. Finally it copies the code, message and lists into a new
 * instance, so a response without resultValue still yields three empty lists.
 */
package com.valbeno.doctoronline.expandview.adapter;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandViewDataResponse extends DocOnlineResponseResult {

    /**
     * Initialised empty so an instance built directly also has non-null lists.
     */
    public ArrayList<CityBean> Hospital = new ArrayList<CityBean>();
    public ArrayList<PSectionBean> Section = new ArrayList<PSectionBean>();
    public ArrayList<IllBean> Ill = new ArrayList<IllBean>();

    public static DocOnlineObject fromJSONObject(JSONObject jobj) {
        ArrayList<CityBean> Hospital = new ArrayList<CityBean>();
        ArrayList<PSectionBean> Section = new ArrayList<PSectionBean>();
        ArrayList<IllBean> Ill = new ArrayList<IllBean>();

        // Read before the arrays, so the code and message survive any failure while parsing them.
        DocOnlineResponseResult baseResult = (DocOnlineResponseResult) DocOnlineResponseResult.fromJSONObject(jobj);

        // One outer try covers all three arrays in order; a missing array is skipped, so the
        // others are still read when present.
        try {
            // getJSONObject throws when resultValue is absent or not an object, and the outer
            // catch then leaves all three lists empty.
            JSONObject resultObj = jobj.getJSONObject("resultValue");
            // Reused for each of the three arrays in turn.
            JSONArray array = null;
            if (resultObj != null) {
                // optJSONArray returns null instead of throwing when the key is missing or not an
                // array, so each of the three keys is tested on its own.
                if (resultObj.optJSONArray("Hospital") != null) {
                    array = resultObj.getJSONArray("Hospital");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject cityObj = null;
                        try {
                            // A non-object element throws here; cityObj stays null and only that
                            // element is dropped.
                            cityObj = array.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        CityBean cb = null;
                        if (cityObj != null) {
                            cb = (CityBean) CityBean.fromJSONObject(cityObj);
                            Hospital.add(cb);
                        }
                    }
                }
                if (resultObj.optJSONArray("Section") != null) {
                    array = resultObj.getJSONArray("Section");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ppsection = null;
                        try {
                            ppsection = array.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        PSectionBean psb = null;
                        if (ppsection != null) {
                            psb = (PSectionBean) PSectionBean.fromJSONObject(ppsection);
                            Section.add(psb);
                        }
                        
                    }
                }
                if (resultObj.optJSONArray("Ill") != null) {
                    array = resultObj.getJSONArray("Ill");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject illObj = null;
                        try {
                            illObj = array.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        IllBean ib = null;
                        if (illObj != null) {
                            ib = (IllBean) IllBean.fromJSONObject(illObj);
                            Ill.add(ib);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // The lists are assigned, not copied, so the returned instance owns the ones built above.
        ExpandViewDataResponse edr = new ExpandViewDataResponse();
        edr.code = baseResult.code;
        edr.resultMessage = baseResult.resultMessage;
        edr.Hospital = Hospital;
        edr.Section = Section;
        edr.Ill = Ill;
        return edr;
    }

    /**
     * Serialization is left to the base result; this override adds none of the three lists.
     */
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }

}
