/*
 * Sends log output to android.util.Log at debug level; a Throwable passed alone goes out as a
 * warning with its stack trace under the fixed tag.
 */
package com.jalrovan.mumu.bean.log;

import android.util.Log;

/**
 * Writes the library's log lines to android.util.Log.
 */
public final class Logger {
	private static final String TAG = "MuMu";

	private Logger() {
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(Object obj) {
		if (obj instanceof Throwable) {
			Log.w(TAG, (Throwable) obj);
		} else {
			Log.d(TAG, String.valueOf(obj));
		}
	}
}
