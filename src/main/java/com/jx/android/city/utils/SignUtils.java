/*
 * Signs a parameter map by sorting it by key, joining it as "k=v" pairs with '&', appending the
 * signing key and returning the lowercase hex MD5 of the UTF-8 text. Example: {b=2, a=1} with key
 * "k" hashes the text "a=1&b=2k".
 */
package com.jx.android.city.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: MD5 (hex) of "k1=v1&k2=v2..." in key order followed by the key; a
 * null key means the app's own key. The server checks the hash against the query it receives.
 */
public class SignUtils {

	private static final String APP_KEY = "city-api-key";

	public static String sign(Map<String, ?> params, String key) {
		StringBuilder text = new StringBuilder();
		// The TreeMap copy gives key order whatever map is passed in; a null key in params would
		// make the copy throw.
		for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(e.getKey()).append('=').append(e.getValue());
		}
		// The key follows the last value with no separator; a null key falls back to APP_KEY.
		text.append(key == null ? APP_KEY : key);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
				// "%02x" on a byte always gives two digits, and negative bytes come out unsigned
				// (-1 gives "ff"), so the result is always 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
