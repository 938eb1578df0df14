/*
 * Holds one OkHttpClient shared by every request, with 10-second connect, read and write timeouts
 * set once in the static initializer. It also hands out new POST form builders.
 */
package com.garvalio.baseframe.okhttp;

import com.garvalio.baseframe.okhttp.builder.PostFormBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Describe: 请求入口，所有请求共用一个OkHttpClient
 */
public class OkHttpUtils {

	private static final OkHttpClient mClient = new OkHttpClient();

	static {
		mClient.setConnectTimeout(10, TimeUnit.SECONDS);
		mClient.setReadTimeout(10, TimeUnit.SECONDS);
		mClient.setWriteTimeout(10, TimeUnit.SECONDS);
	}

	/**
	 * RequestCall.execute takes the client from here, so these timeouts apply to every call it
	 * sends.
	 */
	public static OkHttpClient getClient() {
		return mClient;
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
