/*
 * Eagerly creates one shared holder for the current user's info.
 */
package com.valbeno.yypc;

/*
 * 保存当前用户信息的单例
 */
public class YYPCUserInfoData {
    //单例方法
    private static YYPCUserInfoData instance = new YYPCUserInfoData();

    private YYPCUserInfoData() {

    }

    public static YYPCUserInfoData getSigleton() {
        return instance;
    }

    private YYPCUserInfo userInfoData = null;

    /**
     * Returns null until setUserInfo is called. The stored reference is returned as is, not
     * copied.
     */
    public YYPCUserInfo getUserInfo() {
        return userInfoData;
    }

    public void setUserInfo(YYPCUserInfo mUserInfoData) {
        this.userInfoData = mUserInfoData;
    }
}
