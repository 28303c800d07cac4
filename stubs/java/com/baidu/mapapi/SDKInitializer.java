// Stand-in for Baidu map SDK initialisation: nothing to initialise here.
package com.baidu.mapapi; public class SDKInitializer { public static void initialize(android.content.Context c){} }
