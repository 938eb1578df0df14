/*
 * Hashes the UTF-8 bytes of a string with SHA-1 or MD5 and returns the digest as hex text, two
 * characters per byte.
 */
package com.garvalio.baseframe.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Describe: 摘要加密，结果为小写十六进制
 */
public class EncryptUtils {

	public static String shA1Digest(String text) {
		return digest("SHA-1", text);
	}

	public static String md5Digest(String text) {
		return digest("MD5", text);
	}

	private static String digest(String algorithm, String text) {
		try {
			// Fixing UTF-8 makes the hash independent of the platform's default charset.
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
				// digits, so byte 0x0a gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Converted to an unchecked exception so callers need no try block for the two fixed
			// algorithm names.
			throw new IllegalStateException(e);
		}
	}
}
