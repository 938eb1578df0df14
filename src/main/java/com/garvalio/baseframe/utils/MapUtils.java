/*
 * Returns a TreeMap copy of the map, so iteration follows natural String order by UTF-16 code; for
 * example "B" comes before "a". A null key makes the copy throw.
 */
package com.garvalio.baseframe.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Describe: Map工具
 */
public class MapUtils {

	/**
	 * 按key升序排列
	 */
	public static Map<String, String> sortMapByKey(Map<String, String> map) {
		return new TreeMap<String, String>(map);
	}
}
