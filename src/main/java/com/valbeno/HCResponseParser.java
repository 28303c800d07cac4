/*
 * Turns a response string into one of three response types; each method parses the text with
 * org.json, returns null when it is not a valid JSON object, and otherwise fills a new instance
 * through its initFromJSONObject, whose boolean result is ignored.
 */
package com.valbeno;

import org.json.JSONObject;

public class HCResponseParser
{
  public HCResponseInfo parserResponseFromJson(String jsonString)
  {
    JSONObject jsonobject = null;
    try {
      jsonobject = new JSONObject(jsonString);
    } catch (Exception i_e) {
    }
    
    // Null comes only from the swallowed parse exception above, so callers cannot tell null, empty
    // or malformed input apart.
    if (null == jsonobject)
    {
      return null;
    }
    
    HCResponseInfo pResp = new HCResponseInfo();
    pResp.initFromJSONObject(jsonobject);
    return pResp;
  }
  
  public HCVHAInfo parserVHAResponseFromJson(String jsonString)
  {
    JSONObject jsonobject = null;
    try {
      jsonobject = new JSONObject(jsonString);
    } catch (Exception i_e) {
    }
    
    if (null == jsonobject)
    {
      return null;
    }
    
    HCVHAInfo pResp = new HCVHAInfo();
    pResp.initFromJSONObject(jsonobject);
    return pResp;
  }
  
  public HCPreciseResponseInfo parserPreciseResponseFromJson(String jsonString)
    {
      JSONObject jsonobject = null;
      try {
        jsonobject = new JSONObject(jsonString);
      } catch (Exception i_e) {
      }
      
      if (null == jsonobject)
        return null;
      
      HCPreciseResponseInfo pResp = new HCPreciseResponseInfo();
      pResp.initFromJSONObject(jsonobject);
      return pResp;
    }
}
