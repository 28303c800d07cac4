/*
 * Response handler that keeps a static reference to itself from construction until onFinish, so it
 * stays reachable while its request runs. The set is synchronized because handlers may be added
 * and removed from different threads.
 */
package com.valbeno.asynchttp;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * loopj android-async-http 1.4.4 的 AsyncHttpResponseHandler，应用内使用此包名
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	// loopj 的回调 Handler 只弱引用本对象：请求结束前由此保留，回调不会因回收而丢失
	private static final Set<AsyncHttpResponseHandler> s_pending = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	public AsyncHttpResponseHandler() {
		s_pending.add(this);
	}

	@Override
	public void onFinish() {
		s_pending.remove(this);
	}
}
