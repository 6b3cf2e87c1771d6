/*
 * Static holder of the application context, its private SharedPreferences file, and session values
 * loaded from that file. init must run before any other method, since prefs and context stay null
 * until then; it copies the stored c_uid, c_sid, saved QQ info and the voice id map into the
 * static fields. The many getters and setters are aliases over one store: getValue, getPrefString,
 * getStringPref and getString(key) all read with a null default, and setValue writes through
 * putString. Writes use apply, so a read right after sees the new value even before it reaches
 * disk.
 */
package com.jx.android.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The application's state and its one SharedPreferences store; every preference name the code
 * reads or writes (getValue, getString, getPrefString, putLong, ...) goes through this store.
 */
public final class AppCtx {
	public static final String PREFS_NAME = "city_prefs";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_USER_ID = "user_id";
	/**
	 * Same key text as KEY_USER_ID, so both names read and write one entry.
	 */
	public static final String KEY_UID = KEY_USER_ID;
	public static final String KEY_KEFU_ID = "kefu_id";
	public static final String KEY_MSG_NOTIFY = "msg_notify";
	private static final String KEY_VOICE_IDS = "voice_user_ids";

	private static Context context;
	private static SharedPreferences prefs;

	/** Client id, session id and version code sent with API requests. */
	public static String uid = "";
	public static String sid = "";
	public static int versionCode;
	/** True while the app runs its home screen; mail then takes the wake-screen path. */
	public static boolean isRunning;
	/** The QQ info that QqInfoLoader fetched last. */
	public static String qqInfo;
	/** Voice user id per sender id; saveVoiceUserIds persists it. */
	public static Map<String, Object> voiceUserIds = new HashMap<>();

	private AppCtx() {
	}

	public static void init(Context ctx) {
		// Prefers the application context so the stored reference does not keep a passed-in
		// activity alive.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A package lookup failure leaves versionCode at 0 instead of stopping init.
			versionCode = 0;
		}
		uid = getString("c_uid", "");
		sid = getString("c_sid", "");
		qqInfo = getString("on_save_qq", null);
		// A new map rather than a clear, so a reference taken before init keeps its old contents.
		voiceUserIds = new HashMap<>();
		try {
			// The map is stored as JSON object text; with nothing saved, {} yields an empty map.
			JSONObject saved = new JSONObject(getString(KEY_VOICE_IDS, "{}"));
			for (Iterator<String> keys = saved.keys(); keys.hasNext();) {
				String key = keys.next();
				voiceUserIds.put(key, saved.get(key));
			}
		} catch (Exception e) {
			// Malformed saved text drops every entry read so far rather than keeping a partial
			// map.
			voiceUserIds.clear();
		}
	}

	public static Context getContext() {
		return context;
	}

	public static Context getAppContext() {
		return context;
	}

	public static String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getValue(String key) {
		return getString(key, null);
	}

	public static String getPrefString(String key) {
		return getString(key, null);
	}

	public static String getStringPref(String key) {
		return getString(key, null);
	}

	public static String getStringOrDefault(String key, String def) {
		return getString(key, def);
	}

	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public static void setValue(String key, String value) {
		putString(key, value);
	}

	/** The stored number, or -1 when none is stored. */
	public static long getLong(String key) {
		return prefs.getLong(key, -1L);
	}

	public static void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public static boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public static boolean contains(String key) {
		return prefs.contains(key);
	}

	public static void remove(String key) {
		prefs.edit().remove(key).apply();
	}

	public static void saveVoiceUserIds() {
		// Writes the whole map as one JSON object, the same shape init reads back.
		putString(KEY_VOICE_IDS, new JSONObject(voiceUserIds).toString());
	}
}
