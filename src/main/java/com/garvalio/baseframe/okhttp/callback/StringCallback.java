/*
 * Receives the outcome of RequestCall.execute on the main thread: either the response body as
 * text, or the request and its exception.
 */
package com.garvalio.baseframe.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * Describe: 文本应答回调，在主线程执行
 */
public abstract class StringCallback {

	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(String response);
}
