/*
 * Converts a sector-list response between JSON and objects. The parent parser reads code and
 * resultMessage, and each element of the "resultValue" array becomes a SectorBean. Serialization
 * reverses this.
 */
package com.valbeno.doctoronline;

import com.valbeno.doctoronline.basic.DocOnlineObject;
import com.valbeno.doctoronline.basic.DocOnlineResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocOnlineResponseSectorListResult extends DocOnlineResponseResult {
    public List<SectorBean> sectorList;
    
    public static DocOnlineObject fromJSONObject(JSONObject jsonObject) {
        DocOnlineResponseResult baseResult = (DocOnlineResponseResult)DocOnlineResponseResult.fromJSONObject(jsonObject);

        // If "resultValue" is missing or not an array, the exception is swallowed and valueArray
        // stays null, so sectorList ends up null rather than empty.
        JSONArray valueArray = null;
        try {
            valueArray = jsonObject.getJSONArray("resultValue");
        } catch (Exception e) {
        }
            
        List<SectorBean> sectorBeans = null;
        // An empty array also leaves sectorBeans null, so absent and empty input look the same.
        if (valueArray != null && valueArray.length() > 0) {
            sectorBeans = new ArrayList<SectorBean>();
            for (int i=0; i<valueArray.length(); i++) {
                JSONObject sectorBeanObject = null;
                try {
                    sectorBeanObject = valueArray.getJSONObject(i);
                } catch (Exception e) {
                }
                
                // Elements that are not JSON objects are skipped, so an array of three with one
                // string yields two beans.
                if (sectorBeanObject != null) {
                    sectorBeans.add((SectorBean)SectorBean.fromJSONObject(sectorBeanObject));
                }
            }
        }
        
        // A new instance is built because the base parser returns the parent type; only code and
        // resultMessage are copied from it.
        DocOnlineResponseSectorListResult result = new DocOnlineResponseSectorListResult();
        result.code = baseResult.code;
        result.resultMessage = baseResult.resultMessage;
        result.sectorList = sectorBeans;
        
        return result;
    }
    
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();

        // A null or empty list omits "resultValue" entirely, and parsing that output gives a null
        // sectorList again.
        if (this.sectorList != null && this.sectorList.size() > 0) {
            JSONArray sectorListArray = new JSONArray();
            for (int i=0; i<sectorList.size(); i++) {
                sectorListArray.put(this.sectorList.get(i).toJSONObject());
            }
            try {
                jsonObject.put("resultValue", sectorListArray);
            } catch (Exception e) {
            } 
        }
        
        return jsonObject;
    }
}
