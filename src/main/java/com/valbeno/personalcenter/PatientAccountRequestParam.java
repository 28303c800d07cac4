/*
 * Holds the common client and user fields sent with patient-account requests. The constructor
 * copies them from a new HCRequestParam. fromJSONObject then overwrites every field from JSON
 * through the SQAObject helpers, and toJSONObject writes them back under the same keys, leaving
 * out nulls.
 */
package com.valbeno.personalcenter;

import com.valbeno.HCRequestParam;
import com.valbeno.smartqa.SQAObject;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * 就诊人的请求参数信息
 */
public class PatientAccountRequestParam extends PatientAccountObject {

    public String version;              // 软件版本号
    public String clientType;           // 客户端类型
    public String clientGuid;           // 客户端唯一标识
    public String clientVersion;        // 客户端版本
    public String userId;               // 用户登录帐号
    public String	 type;			// 就诊人身份
    
    public PatientAccountRequestParam(){
    	
    	
        // Every instance, including those built by fromJSONObject, starts with the values
        // HCRequestParam provides.
        HCRequestParam requestParam = new HCRequestParam();
 
        version = requestParam.version;
        clientType = requestParam.clientType;
        userId = requestParam.userId;
        clientGuid = requestParam.clientGuid;
        clientVersion = requestParam.clientVersion;
        type = requestParam.type;
        
    }
    
    public static PatientAccountObject fromJSONObject(JSONObject jsonObject) {
        
        PatientAccountRequestParam param = new PatientAccountRequestParam();
        
        // Each field is assigned unconditionally, so the constructor defaults are replaced by
        // whatever the helper returns for the key.
        param.version = 
                (String)SQAObject.getFieldFormJSONObject("Version", jsonObject);
        param.clientType = 
                (String)SQAObject.getFieldFormJSONObject("ClientType", jsonObject);
        param.clientVersion = 
                (String)SQAObject.getFieldFormJSONObject("ClientVersion", jsonObject);
        param.clientGuid = 
                (String)SQAObject.getFieldFormJSONObject("ClientGuid", jsonObject);
        param.userId = 
                (String)SQAObject.getFieldFormJSONObject("UserId", jsonObject);
        // Unlike the other keys, "type" is lowercase, matching the key written by toJSONObject.
        param.type = 
        		(String) SQAObject.getFieldFormJSONObject("type", jsonObject);

        return param;
    }
    
    
    @Override
    public JSONObject toJSONObject() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        SQAObject.putValueForMap("Version", version, map);
        SQAObject.putValueForMap("ClientType", clientType, map);
        SQAObject.putValueForMap("ClientGuid", clientGuid, map);
        SQAObject.putValueForMap("ClientVersion", clientVersion, map);
        SQAObject.putValueForMap("ClientGuid", clientGuid, map);
        SQAObject.putValueForMap("UserId", userId, map);
        SQAObject.putValueForMap("type", type, map);
        return new JSONObject(map);
    }
}
