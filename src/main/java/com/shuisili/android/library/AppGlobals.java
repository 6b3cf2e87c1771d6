/*
 * Holds the application context and main-thread handler in static fields.
 */
package com.shuisili.android.library;

import android.content.Context;
import android.os.Handler;

/**
 * The application's context and main-thread handler, set once by the Application.
 */
public final class AppGlobals {
	/**
	 * Both fields are null until something assigns them.
	 */
	public static Context context;
	public static Handler handler;

	private AppGlobals() {
	}
}
