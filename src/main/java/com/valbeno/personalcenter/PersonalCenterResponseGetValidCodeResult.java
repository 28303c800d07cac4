/*
 * Wraps the shared code-and-message parsing in this subclass, since this reply carries no extra
 * payload to read.
 */
package com.valbeno.personalcenter;

import org.json.JSONObject;

public class PersonalCenterResponseGetValidCodeResult extends PersonalCenterResponseResult {

    public static PersonalCenterObject fromJSONObject(JSONObject jo) {
        PersonalCenterResponseResult response = (PersonalCenterResponseResult)PersonalCenterResponseResult.fromJSONObject(jo);

        // A new subclass instance is built so callers can cast the returned object to this type.
        PersonalCenterResponseGetValidCodeResult result = new PersonalCenterResponseGetValidCodeResult();
        result.code = response.code;
        result.resultMessage = response.resultMessage;
        return result;
    }
}
