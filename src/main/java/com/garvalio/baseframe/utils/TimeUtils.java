/*
 * Formats and parses dates in the default locale and time zone, creating a new SimpleDateFormat
 * for each call. Because of that, no instance of that thread-unsafe class is ever shared between
 * threads. It provides the current time in any pattern, the first and last days of the current
 * month, and parsing of text to epoch milliseconds.
 */
package com.garvalio.baseframe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Describe: 日期时间工具
 */
public class TimeUtils {

	private static final String DAY = "yyyy-MM-dd";

	/**
	 * 按格式返回当前时间
	 */
	public static String getDate(String pattern) {
		return format(new Date(), pattern);
	}

	/**
	 * 本月第一天，yyyy-MM-dd
	 */
	public static String getMonthFirst() {
		Calendar calendar = Calendar.getInstance();
		// Only the day field changes; the time of day stays that of now, which the date-only
		// pattern drops.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return format(calendar.getTime(), DAY);
	}

	/**
	 * 本月最后一天，yyyy-MM-dd
	 */
	public static String getMonthLast() {
		Calendar calendar = Calendar.getInstance();
		// getActualMaximum gives the real length of the current month, for example 30 for April.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(calendar.getTime(), DAY);
	}

	/**
	 * 时间文本转毫秒，格式不符时为0
	 */
	public static long getDateLong(String date, String pattern) {
		try {
			// parse reads from the start of the text and ignores anything after a match, so
			// trailing characters after a valid date still parse.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			// Callers cannot tell this result from a real time of 0 ms.
			return 0;
		}
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
