/*
 * Parses JSON text with org.json and reads values through opt* calls, which return defaults
 * instead of throwing. A null JSONObject argument gives the same default as a missing key. Array
 * lookups fall back to a fresh empty JSONArray, so callers can iterate without null checks.
 */
package com.garvalio.baseframe.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Describe: JSON解析，取不到的值返回空串、0或空数组
 */
public class JSONTools {

	/**
	 * @return 不是JSON对象时为null
	 */
	public static JSONObject parseJSON(String json) {
		try {
			// Text that is valid JSON but not an object, such as an array, also gives null.
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * @return 不是JSON数组时为空数组
	 */
	public static JSONArray parseArray(String json) {
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public static String getString(JSONObject obj, String key) {
		// isNull covers both a missing key and an explicit JSON null; without it, optString would
		// return the text "null".
		if (obj == null || obj.isNull(key)) {
			return "";
		}
		// Non-string values come back as their text form, for example 12 gives "12".
		return obj.optString(key);
	}

	public static int getInt(JSONObject obj, String key) {
		// optInt also coerces numeric strings, such as "12", and gives 0 for text that is not a
		// number.
		return obj == null ? 0 : obj.optInt(key);
	}

	public static double getDouble(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optDouble(key, 0);
	}

	public static JSONObject getJSONObject(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONObject(key);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		// Unlike the JSONObject overloads, this one has no null check, so the array must not be
		// null; an out-of-range index gives null.
		return array.optJSONObject(index);
	}

	public static JSONArray getJSONArray(JSONObject obj, String key) {
		JSONArray array = obj == null ? null : obj.optJSONArray(key);
		// Covers a null object, a missing key and a value that is not an array.
		return array == null ? new JSONArray() : array;
	}

	public static JSONArray stringToArray(List<String> list) {
		return new JSONArray(list);
	}

	public static JSONArray objectToArray(List<JSONObject> list) {
		return new JSONArray(list);
	}
}
