/*
 * Reports a request's outcome as an id, a code and text.
 */
package com.garvalio.baseframe.okhttp;

public interface HttpCallback {

	public void httpCallBack(int requestCode, int returnCode, String json);
}
