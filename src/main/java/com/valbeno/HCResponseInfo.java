/*
 * Holds a parsed server response: initFromJSONObject splits a JSONObject into the result code, the
 * message and every other top-level entry, and toJSONObject writes them back under "Code" and
 * "ResultMsg" with the others merged in.
 */
package com.valbeno;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

//响应参数
public class HCResponseInfo extends HCObject
{
  public HCResponseInfo()
  {
    this.code = null;
    this.resultMessage = null;
    this.optKeyValues = new HashMap<String,Object>();
    
  }
  
  
  public JSONObject toJSONObject()
  {
	Map<String,Object> ret = new HashMap<String,Object>();
    HCObject.map_setObjectOrNull(ret, "Code", code);
    HCObject.map_setObjectOrNull(ret, "ResultMsg",resultMessage);
    
    for (String _key : this.optKeyValues.keySet()) {
      HCObject.map_setObjectOrNull(ret, _key, this.optKeyValues.get(_key));
    }
    return new JSONObject(ret);
  }
  
  public boolean initFromJSONObject(JSONObject jsonobject)
  {
	  // The code is the decimal text of the integer json_getIntOr999 returns, so a Code of 0
	  // becomes "0"; the message falls back to "Msg" when "ResultMsg" gives null.
	  code = String.valueOf(HCObject.json_getIntOr999(jsonobject, "Code"));
	  resultMessage = (String)HCObject.json_getObjectOrNull(jsonobject, "ResultMsg");
      if (resultMessage == null) {
          resultMessage = (String)HCObject.json_getObjectOrNull(jsonobject, "Msg");
      }
	    
	  Iterator<?> it = jsonobject.keys();
	    while (it.hasNext()) {
	      String key = (String) it.next();    
	      // Keys are compared ignoring case, so "code" or "MSG" are also kept out of optKeyValues;
	      // a value get cannot read is silently dropped.
	      if (key.equalsIgnoreCase("Code") == false
	        	  && key.equalsIgnoreCase("ResultMsg") == false
	        	  && key.equalsIgnoreCase("Msg")== false
	          ) {
	        try {
	          Object value = jsonobject.get(key);                    
	          this.optKeyValues.put(key, value);
	        } catch (Exception i_e) {
	        }
	      }
	    }
    
    return true;
  }
  
  //返回码
  public String code;
  
  //返回结果相关信息
  public String resultMessage;
  
  
  public Map<String,Object> optKeyValues;             //        其它字段名
}
