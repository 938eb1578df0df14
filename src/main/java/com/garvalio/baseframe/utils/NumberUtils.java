/*
 * Formats with Locale.US so the decimal point stays "." under any device locale; for example
 * 3.14159 gives "3.14" and 1.5 gives "1.50".
 */
package com.garvalio.baseframe.utils;

import java.util.Locale;

/**
 * Describe: 数字格式化
 */
public class NumberUtils {

	/**
	 * 保留两位小数，不分组，小数点为"."
	 */
	public static String format2(double number) {
		return String.format(Locale.US, "%.2f", number);
	}
}
