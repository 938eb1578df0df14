/*
 * Reports whether the ConnectivityManager has an active network that is connected. With no active
 * network, getActiveNetworkInfo returns null and the result is false.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describe: 网络状态
 */
public class NetUtils {

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
