// Stand-in for ShareSDK's Yixin YXMessage: a message from the Yixin app (none arrive here).
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
