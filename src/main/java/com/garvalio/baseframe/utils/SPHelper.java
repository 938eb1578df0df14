/*
 * Stores strings in one private SharedPreferences file named "sp_data", shared by every call; a
 * missing key reads as "".
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Describe: SharedPreferences存取
 */
public class SPHelper {

	private static final String NAME = "sp_data";

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getSP(context).getString(key, "");
	}

	public static void setString(Context context, String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a read right after
		// already sees the new value.
		getSP(context).edit().putString(key, value).apply();
	}
}
