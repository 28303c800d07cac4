package com.valbeno.asynchttp;

/**
 * loopj android-async-http 1.4.4 的 RequestParams，应用内使用此包名
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
