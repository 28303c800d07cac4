/*
 * Holds one user's profile: ID, sex, height, weight, birthday, activity intensity and illness
 * text. The fields are public and also readable through getters. Every field except intensity is a
 * string.
 */
package com.valbeno.yypc;

/*
 * 猿医品称用户信息对象
 */
public class YYPCUserInfo {
    // 猿医品称用户ID
    public String mUserID;
    // 猿医品称性别
    public String mSex;
    // 猿医品称身高
    public String mHeight;
    // 猿医品称体重
    public String mWeight;
    // 猿医品称出生年月
    public String mBirthday;
    // 猿医品称活动强度
    public int mIntensity;
    // 猿医品称疾病信息
    public String mIllness;

    /**
     * Leaves every string field null and intensity at 0, for callers that set the public fields
     * directly.
     */
    public YYPCUserInfo() {

    }

    public YYPCUserInfo(String userID, String sex, String height,
                        String weight, String birthday, int intensity, String illness) {
        mUserID = userID;
        mSex = sex;
        mHeight = height;
        mWeight = weight;
        mBirthday = birthday;
        mIntensity = intensity;
        mIllness = illness;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getSex() {
        return mSex;
    }

    public String getHeight() {
        return mHeight;
    }

    public String getWeight() {
        return mWeight;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public int getIntensity() {
        return mIntensity;
    }

    public String getIllness() {
        return mIllness;
    }
}
