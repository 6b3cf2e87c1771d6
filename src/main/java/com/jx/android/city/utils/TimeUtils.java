/*
 * Gives epoch time in whole seconds as a string and formats calendar days and times with the
 * default time zone. The getTimestamp, getCurrentTime and getCurrentDate aliases return exactly
 * what now and getToday return.
 */
package com.jx.android.city.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Clock values as the app stores and sends them: seconds since the epoch and yyyyMMdd days.
 */
public class TimeUtils {

	/** Seconds since the epoch, as sent in the "ts" request parameter. */
	public static String now() {
		// Integer division truncates: 1,700,000,000,999 ms gives "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getTimestamp() {
		return now();
	}

	public static String getCurrentTime() {
		return now();
	}

	/** Today as yyyyMMdd in the default time zone. */
	public static String getToday() {
		// A new formatter is made on every call, so no formatter is shared between threads.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static String getCurrentDate() {
		return getToday();
	}

	/** "yyyy-MM-dd HH:mm:ss" of a time in seconds since the epoch. */
	public static String formatTime(long seconds) {
		// The seconds are scaled back to milliseconds for Date.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}
}
