/*
 * Parses a reply that carries only a status. The base parser reads code and resultMessage, and
 * they are copied onto a new instance of this subtype so the callback receives the expected type.
 */
package com.valbeno.personalcenter;

import org.json.JSONObject;

public class PersonalCenterResponseRegisterResult extends PersonalCenterResponseResult {

    public static PersonalCenterObject fromJSONObject(JSONObject jo) {
        PersonalCenterResponseResult response = (PersonalCenterResponseResult)PersonalCenterResponseResult.fromJSONObject(jo);

        PersonalCenterResponseRegisterResult result = new PersonalCenterResponseRegisterResult();
        result.code = response.code;
        result.resultMessage = response.resultMessage;
        return result;
    }
}
