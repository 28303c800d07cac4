/*
 * Holds the status code and message shared by the personal-center replies and converts them
 * between fields and JSON under the "Code" and "Msg" keys. The response subclasses call
 * fromJSONObject first and copy these two fields.
 */
package com.valbeno.personalcenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalCenterResponseResult extends PersonalCenterObject {
    public String code = null;
    public String resultMessage = null;

    //从JSONObject构造PersonalCenterResponseResult对象
    public static PersonalCenterObject fromJSONObject(JSONObject jo) {

        PersonalCenterResponseResult pcResponse = new PersonalCenterResponseResult();

        int c = PersonalCenterObject.getIntegerFromJSONObject("Code", jo);
        // The code is read as an integer and stored as text, so a reply with Code 0 yields code
        // "0".
        pcResponse.code = Integer.toString(c);

        pcResponse.resultMessage = (String) PersonalCenterObject.getFieldFormJSONObject("Msg", jo);

        return pcResponse;
    }

    //将PersonalCenterResponseResult对象转换为JSONObject对象
    public JSONObject toJSONObject() {

        Map<String, Object> mapJO = new HashMap<String, Object>();

        PersonalCenterObject.putValueForMap("Code", this.code, mapJO);
        PersonalCenterObject.putValueForMap("Msg", this.resultMessage, mapJO);

        return new JSONObject(mapJO);
    }
}
