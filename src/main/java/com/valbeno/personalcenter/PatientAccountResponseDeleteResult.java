/*
 * Parses a delete reply: the code and message come from the parent parser, and the integer
 * resultValue becomes deleteResult.
 */
package com.valbeno.personalcenter;

import org.json.JSONObject;

public class PatientAccountResponseDeleteResult extends PatientAccountResponseResult {
    public int deleteResult;                //删除就诊人
 
      public static PatientAccountObject fromJSONObject(JSONObject jsonObject) {
          
          // The parent parser's result is read only for its two fields, which are copied into a
          // new instance of this class.
          PatientAccountResponseResult _result = 
                  (PatientAccountResponseResult) PatientAccountResponseResult.fromJSONObject(jsonObject);
          
          PatientAccountResponseDeleteResult responseGetFavoriteListResult = 
                  new PatientAccountResponseDeleteResult();
          responseGetFavoriteListResult.code = _result.code;
          responseGetFavoriteListResult.resultMessage = _result.resultMessage;
          // Gives -1 when resultValue is missing or not numeric.
          responseGetFavoriteListResult.deleteResult = 
                  getIntegerFromJSONObject("resultValue", 
                          jsonObject);
          
          return responseGetFavoriteListResult;
      }
 }
