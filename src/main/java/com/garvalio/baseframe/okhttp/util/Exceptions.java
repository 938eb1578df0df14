/*
 * Static helper that throws an IllegalArgumentException with the given message, so it never
 * returns normally.
 */
package com.garvalio.baseframe.okhttp.util;

public class Exceptions {
	public static void illegalArgument(String msg) {
		throw new IllegalArgumentException(msg);
	}
}
