/*
 * Converts Java arrays, collections, maps and single values into org.json structures. toJsonValue
 * dispatches on type: containers recurse through toJsonArray and toJsonObject, JSON-ready scalars
 * pass through unchanged, other java.* objects become their toString text, and anything else
 * becomes null, so nested data is converted depth-first.
 */
package com.jalrovan.mumu.bean.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonObject相关
 */
@SuppressWarnings("UnusedDeclaration")
public class JsonUtils {

	@SuppressWarnings("unchecked")
	public static JSONArray toJsonArray(@SuppressWarnings("TypeMayBeWeakened") Object object) {
		JSONArray jsonArray = null;
		// Returns null rather than an empty array when the argument is null or not an array;
		// primitive arrays work too, because Array.get boxes each element.
		if (object != null && object.getClass().isArray()) {
			jsonArray = new JSONArray();
			final int length = Array.getLength(object);
			@SuppressWarnings("MismatchedReadAndWriteOfArray")
			final List<Object> list = new ArrayList(length);
			for (int i = 0; i < length; i++) {
				jsonArray.put(toJsonValue(Array.get(object, i)));
			}
		}
		return jsonArray;
	}

	public static JSONArray toJsonArray(Collection<?> collection) {
		JSONArray array = null;
		// A null collection gives null; elements keep the collection's iteration order.
		if (collection != null) {
			array = new JSONArray();
			for (Object e : collection) {
				array.put(toJsonValue(e));
			}
		}
		return array;
	}

	public static JSONObject toJsonObject(Map<?, ?> map) {
		JSONObject object = null;
		if (map != null) {
			object = new JSONObject();
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				try {
					// Null keys, and values that JSON can't hold, are skipped. A non-String key
					// throws ClassCastException, which this catch does not handle.
					String key = (String) entry.getKey();
					if (key != null) {
						object.put(key, toJsonValue(entry.getValue()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return object;

	}

	@SuppressWarnings("StatementWithEmptyBody")
	public static Object toJsonValue(Object value) {
		// JSONObject.NULL passes through unchanged because its equals returns true for null.
		if (value == null || value instanceof JSONArray || value instanceof JSONObject || value.equals(null)) {
			return value;
		}
		try {
			if (value instanceof Collection<?>) {
				value = toJsonArray((Collection<?>) value);
			} else if (value.getClass().isArray()) {
				value = toJsonArray(value);
			} else if (value instanceof Map<?, ?>) {
				value = toJsonObject((Map<?, ?>) value);
			} else if (value instanceof Boolean || value instanceof Byte || value instanceof Character || value instanceof Double || value instanceof Float || value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof String) {
			} else if (value.getClass().getPackage().getName().startsWith("java.")) {
				value = value.toString();
			} else {
				value = null;
			}
		} catch (Exception ignored) {
			value = null;
		}
		return value;
	}
}
