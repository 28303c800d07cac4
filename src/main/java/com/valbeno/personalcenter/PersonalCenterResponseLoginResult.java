/*
 * Parses the login or logout reply. Code and resultMessage come from the base parser and are
 * copied here, and resultValue, if it is an object, becomes mPCAcountInfo. A missing or non-object
 * resultValue leaves the account info null.
 */
package com.valbeno.personalcenter;

import org.json.JSONObject;

public class PersonalCenterResponseLoginResult extends PersonalCenterResponseResult {
    public PersonalCenterAcountInfo mPCAcountInfo = null;		//账户信息

    public static PersonalCenterObject fromJSONObject(JSONObject jo) {
        PersonalCenterResponseResult response = (PersonalCenterResponseResult)PersonalCenterResponseResult.fromJSONObject(jo);

        PersonalCenterResponseLoginResult result = new PersonalCenterResponseLoginResult();
        result.code = response.code;
        result.resultMessage = response.resultMessage;
        JSONObject value = jo.optJSONObject("resultValue");
        if (null != value) {
            result.mPCAcountInfo = (PersonalCenterAcountInfo)PersonalCenterAcountInfo.fromJSONObject(value);
        }
        return result;
    }
}
