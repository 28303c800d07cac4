/*
 * Keeps one process-wide MyhealthUserinfo, created empty, behind a lazy singleton that callers
 * read or replace.
 */
package com.valbeno.healthrecord.bean;

public class MyhealthUserinfoData {
    private static volatile MyhealthUserinfoData instance = null;
    private MyhealthUserinfo myhealth_user_info;

    private MyhealthUserinfoData() {
        myhealth_user_info = new MyhealthUserinfo();
    }

    public static MyhealthUserinfoData getSigleton() {
        // volatile lets the unlocked check see a fully built instance; the recheck under the lock
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MyhealthUserinfoData.class) {
                if (instance == null) {
                    instance = new MyhealthUserinfoData();
                }
            }
        }
        return instance;
    }

    public void setMyHealthUserInfo(MyhealthUserinfo userInfo) {
        myhealth_user_info = userInfo;
    }

    public MyhealthUserinfo getMyhealthUserInfo() {
        return myhealth_user_info;
    }
}
