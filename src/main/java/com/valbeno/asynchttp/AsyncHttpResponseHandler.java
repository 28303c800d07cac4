package com.valbeno.asynchttp;

/**
 * loopj android-async-http 1.4.4 的 AsyncHttpResponseHandler，应用内使用此包名
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
