package com.valbeno.asynchttp;

/**
 * loopj android-async-http 1.4.4 的 AsyncHttpClient，应用内使用此包名
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
