/*
 * Parses the user profile reply: code and resultMessage come from the base parser, and the fields
 * of resultValue are copied into a UserInfo.
 */
package com.valbeno.personalcenter;

import org.json.JSONObject;

public class PersonalGetUserInfoResult extends PersonalCenterResponseResult {
    public UserInfo mUserInfo = null;		//用户信息

    /**
     * Plain holder of the profile strings as the server sent them; nothing here converts height,
     * weight or birthday.
     */
    public static class UserInfo {
        public String userNickName;		//昵称
        public String userName;			//真实姓名
        public String userSex;			//性别
        public String userBirthday;		//生日
        public String userHeight;		//身高
        public String userWeight;		//体重
    }

    public static PersonalCenterObject fromJSONObject(JSONObject jo) {
        PersonalCenterResponseResult response = (PersonalCenterResponseResult)PersonalCenterResponseResult.fromJSONObject(jo);

        PersonalGetUserInfoResult result = new PersonalGetUserInfoResult();
        result.code = response.code;
        result.resultMessage = response.resultMessage;
        // Without a resultValue object, mUserInfo stays null even when code reports success.
        JSONObject value = jo.optJSONObject("resultValue");
        if (null != value) {
            result.mUserInfo = new UserInfo();
            // optString yields an empty string for an absent key, so each field is non-null once
            // UserInfo exists.
            result.mUserInfo.userNickName = value.optString("NickName");
            result.mUserInfo.userName = value.optString("UserName");
            result.mUserInfo.userSex = value.optString("Sex");
            result.mUserInfo.userBirthday = value.optString("Birthday");
            result.mUserInfo.userHeight = value.optString("Height");
            result.mUserInfo.userWeight = value.optString("Weight");
        }
        return result;
    }
}
