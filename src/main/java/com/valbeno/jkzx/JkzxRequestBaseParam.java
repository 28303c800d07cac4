/*
 * Builds the common parameters sent with requests. The constructor fills in the version, the
 * client type and the device id. toJSONObject writes them under the keys "Version", "ClientType"
 * and "did". fromJSONObject reads the same three keys back into a HealthReserveRequestParam.
 */
package com.valbeno.jkzx;

import com.valbeno.ValbeNoApplication;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yygh.HealthReserveObject;
import com.valbeno.yygh.HealthReserveRequestParam;

import java.util.HashMap;

import org.json.JSONObject;

public class JkzxRequestBaseParam extends HealthReserveObject
{
    public String version;
    public String clientType;
    public String clientGuid;
    /**
     * Neither toJSONObject nor fromJSONObject handles this field, so it is never serialized here.
     */
    public String userId;

    public JkzxRequestBaseParam()
    {
        // The device id is copied when the object is built. A later change to
        // ValbeNoApplication.HC_DEVICEID does not reach an existing instance.
        String did = ValbeNoApplication.HC_DEVICEID;
        this.version = "1.0.0";
        this.clientType = "CT_Android";
        this.clientGuid = did;
    }

    /**
     * Static, and it creates a HealthReserveRequestParam rather than this class, so this
     * constructor's defaults are not applied. Only the three keyed fields are read.
     */
    public static HealthReserveObject fromJSONObject(JSONObject jsonObject)
    {
        HealthReserveRequestParam result = new HealthReserveRequestParam();
        result.version = (String) SQAObject.getFieldFormJSONObject("Version", jsonObject);
        result.clientType = (String) SQAObject.getFieldFormJSONObject("ClientType", jsonObject);
        result.clientGuid = (String) SQAObject.getFieldFormJSONObject("did", jsonObject);

        return result;
    }

    @Override
    public JSONObject toJSONObject()
    {
        // Builds the JSON from a map of the three wire keys. Values pass through
        // SQAObject.putValueForMap before the JSONObject is created.
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        SQAObject.putValueForMap("Version", version, dataMap);
        SQAObject.putValueForMap("ClientType", clientType, dataMap);
        SQAObject.putValueForMap("did", clientGuid, dataMap);
        
        return new JSONObject(dataMap);
    }

}
