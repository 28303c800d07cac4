/*
 * Builds the common header sent with a request: the constructor copies version, device and account
 * details from ValbeNoApplication statics, callers add extra entries with addKeyValue, and
 * toJSONObject merges header fields and extra entries into one JSONObject. initFromJSONObject
 * reads the eight header fields back but leaves optKeyValues as it is.
 */
package com.valbeno;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//请求参数
public class HCRequestParam extends HCObject
{
  public HCRequestParam()
  {
    // The constructor fills every header field from application-wide statics, so CLIENT_VERSION
    // and HC_DEVICEID must already be set by ValbeNoApplication.onCreate or they are copied
    // here as null.
    this.optKeyValues = new HashMap<String,Object>();
    this.version = "1.0";
    this.clientVersion = ValbeNoApplication.CLIENT_VERSION;
    this.clientType = "CT_Android";
    this.clientGuid = ValbeNoApplication.HC_DEVICEID;
    
    // userId and userPhone start empty, so a request built with no logged-in account still carries
    // both keys as empty strings rather than null.
    this.userId = "";
    // Milliseconds since the epoch, taken once at construction, so reusing one instance for
    // several requests repeats the same value.
    this.type = String.valueOf((new Date()).getTime());
    this.userPhone = "";
    try {
      if (null != ValbeNoApplication.mAccountInfo) {
        // mUserID is numeric and is turned into its decimal text here; any exception is printed
        // and the constructor keeps whatever was already set.
        this.userId = String.valueOf((ValbeNoApplication.mAccountInfo.mUserID));
        this.userPhone = ValbeNoApplication.mAccountInfo.mCellPhone;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    this.pushID = "";
  }
  
  /**
   * A repeated key replaces the earlier value in the HashMap.
   */
  public void addKeyValue(String _key, Object _value)
  {
    try {
      optKeyValues.put(_key, _value);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public JSONObject toJSONObject()
  {
	Map<String,Object> ret = new HashMap<String,Object>();
	
    HCObject.map_setObjectOrNull(ret, "version",version);
    HCObject.map_setObjectOrNull(ret, "clientVersion",clientVersion);
    HCObject.map_setObjectOrNull(ret, "clientType",clientType);
    HCObject.map_setObjectOrNull(ret, "clientGuid",clientGuid);
    HCObject.map_setObjectOrNull(ret, "userId",userId);
    HCObject.map_setObjectOrNull(ret, "PhoneNbr",userPhone);
    HCObject.map_setObjectOrNull(ret, "pushID",pushID);
    HCObject.map_setObjectOrNull(ret, "type",type);
    
    
    // Extra entries are written after the header fields, so one whose key matches a header name,
    // such as "type", is written last.
    for (String _key : this.optKeyValues.keySet()) {
      HCObject.map_setObjectOrNull(ret, _key, this.optKeyValues.get(_key));
    }
    
    return new JSONObject(ret);
  }
  
  public boolean initFromJSONObject(JSONObject jsonobject)
  {
    // Each value is cast to String, so a key holding a number or other non-string value makes the
    // cast throw; the phone number is read from "PhoneNbr", the same name toJSONObject writes.
    version = (String) HCObject.json_getObjectOrNull(jsonobject, "version");
    clientVersion = (String) HCObject.json_getObjectOrNull(jsonobject, "clientVersion");
    clientType = (String) HCObject.json_getObjectOrNull(jsonobject, "clientType");
    clientGuid = (String) HCObject.json_getObjectOrNull(jsonobject, "clientGuid");
    userId = (String) HCObject.json_getObjectOrNull(jsonobject, "userId");
    userPhone = (String) HCObject.json_getObjectOrNull(jsonobject, "PhoneNbr");
    pushID = (String) HCObject.json_getObjectOrNull(jsonobject, "pushID");
    type = (String) HCObject.json_getObjectOrNull(jsonobject, "type");
    
    return true;
  }
  
  public String version;                            //                版本
  public String clientVersion;                      //                客户端版本
  public String clientType;                         //                客户端类型
  public String clientGuid;                         //                客户端唯一ID
  public String userId;                             //              用户ID
  public String type;                               //              请求时间戳
  public String userPhone;                          //              用户的电话号码
  public String pushID;
  
  public Map<String,Object> optKeyValues;           //                可能的自定义项
}
