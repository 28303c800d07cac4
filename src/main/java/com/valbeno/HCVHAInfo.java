/*
 * Carries a target URL and two integer fields, ttl and iat, read from and written to JSON under
 * the same names as the fields.
 */
package com.valbeno;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//响应参数
public class HCVHAInfo extends HCObject
{
  public HCVHAInfo()
  {
    this.targetUrl = null;
    this.ttl = 0;                     
    this.iat = 0;                     
  }
  
  
  public JSONObject toJSONObject()
  {
	Map<String,Object> ret = new HashMap<String,Object>();
	
    HCObject.map_setObjectOrNull(ret, "targetUrl", targetUrl);
    HCObject.map_setObjectOrNull(ret, "ttl",ttl);
    HCObject.map_setObjectOrNull(ret, "iat",iat);    
    
    return new JSONObject(ret);
  }
  
  public boolean initFromJSONObject(JSONObject jsonobject)
  {
	  targetUrl = (String)HCObject.json_getObjectOrNull(jsonobject, "targetUrl");
	  // Both integers come from json_getIntOr999, so whatever it returns for a missing or
	  // unreadable key replaces the constructor's 0.
	  ttl = HCObject.json_getIntOr999(jsonobject, "ttl");
	  iat = HCObject.json_getIntOr999(jsonobject, "iat");

    return true;
  }
  
 
  public String targetUrl;                  //目标地址               
  public int ttl;                           //缓存时间     
  public int iat;                           //发放时间     
}
