// Stand-in for the Huawei HMS agent: no Huawei services here.
package com.huawei.android.hms.agent; public class HMSAgent { public static boolean init(android.app.Application a){return true;} }
