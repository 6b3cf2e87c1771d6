/*
 * Keeps one instance bound to the application context and forwards each report call to
 * AppConfig.report, with type DAILY and the stored user id.
 */
package com.jx.android.city.utils;

import android.content.Context;

import com.jx.android.city.AppConfig;
import com.jx.android.city.AppCtx;

/**
 * The daily activity report: one report request of type DAILY for the logged-in user (or none).
 */
public class ReportHelper {
	static final int DAILY = 1;
	private static ReportHelper instance;
	private final Context context;

	private ReportHelper(Context context) {
		// Uses the application context so that the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized ReportHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ReportHelper(context);
		}
		return instance;
	}

	public void report() {
		AppConfig.getInstance().report(context, DAILY, AppCtx.getStringOrDefault(AppCtx.KEY_USER_ID, ""));
	}
}
