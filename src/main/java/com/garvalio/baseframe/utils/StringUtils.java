/*
 * Null-or-empty string checks, random strings drawn from the 62 letters and digits in CHARS, and
 * the app's version name.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Random;

/**
 * Describe: 字符串工具
 */
public class StringUtils {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	public static boolean isEmpty(String str) {
		// A string of only spaces counts as not empty.
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 随机字母数字串
	 */
	public static String genRandomStr(int length) {
		// A new java.util.Random is made on each call; a length of 0 or less gives "".
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is picked uniformly from the 62 characters.
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 应用的版本名称
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to an empty string if the package lookup fails.
			return "";
		}
	}
}
