/*
 * Builds a favorite-list response from a JSON reply. The shared parser supplies the code and
 * message, and each object under "resultValue" becomes a PersonalCenterFavoriteItemInfo gathered
 * into favoriteList.
 */
package com.valbeno.personalcenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalCenterResponseGetFavoriteListResult extends PersonalCenterResponseResult {
    /**
     * Stays null when the reply has no readable "resultValue" array, while an empty array gives an
     * empty list.
     */
    public List<PersonalCenterFavoriteItemInfo> favoriteList = null;

    public static PersonalCenterObject fromJSONObject(JSONObject jo) {
        PersonalCenterResponseResult result = (PersonalCenterResponseResult)PersonalCenterResponseResult.fromJSONObject(jo);

        JSONArray orders = null;
        try {
            orders = jo.getJSONArray("resultValue");
        } catch (Exception ex) {
        }

        List<PersonalCenterFavoriteItemInfo> orderList = null;
        if (null != orders) {
            orderList = new ArrayList<PersonalCenterFavoriteItemInfo>();
            for (int i = 0; i < orders.length(); ++i) {
                // Entries that throw while parsing are skipped, so three entries where the second
                // fails give a list of two items in their original order.
                try {
                    PersonalCenterFavoriteItemInfo favorite = (PersonalCenterFavoriteItemInfo)PersonalCenterFavoriteItemInfo.fromJSONObject(orders.getJSONObject(i));
                    orderList.add(favorite);
                } catch (Exception ex) {
                    //NOP
                }
            }
        }

        PersonalCenterResponseGetFavoriteListResult responseResult = new PersonalCenterResponseGetFavoriteListResult();
        responseResult.code = result.code;
        responseResult.resultMessage = result.resultMessage;
        responseResult.favoriteList = orderList;
        return  responseResult;
    }
}
