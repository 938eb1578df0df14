/*
 * Sends one prepared request asynchronously through the shared OkHttpClient and posts the outcome
 * to the Android main thread. A non-2xx status is turned into an IOException and goes through the
 * same failure path as network errors. The callback therefore receives either onError or
 * onResponse.
 */
package com.garvalio.baseframe.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.garvalio.baseframe.okhttp.OkHttpUtils;
import com.garvalio.baseframe.okhttp.callback.StringCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Describe: 异步发送请求，在主线程回调
 */
public class RequestCall {

	private Request request;

	public RequestCall(Request request) {
		this.request = request;
	}

	/**
	 * 非2xx的应答和网络异常都回调onError
	 */
	public void execute(final StringCallback callback) {
		// The handler is bound to the main looper explicitly, so execute can be called from any
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request request, final IOException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(request, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) {
				try {
					if (!response.isSuccessful()) {
						// Closing the unread body releases the connection before the status error
						// is raised.
						response.body().close();
						throw new IOException("Unexpected code " + response);
					}
					// string() reads the whole body on OkHttp's background thread, so only the
					// finished text is handed to the main thread.
					final String body = response.body().string();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(body);
						}
					});
				} catch (IOException e) {
					// Reusing onFailure sends status and read errors through the same main-thread
					// post as network failures.
					onFailure(response.request(), e);
				}
			}
		});
	}
}
