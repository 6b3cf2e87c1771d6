package com.jx.android.city;

import android.content.Context;

/**
 * Addresses and constants of the app. Every URL hangs off the string resource api_base_url,
 * the one setting that says where the API server is.
 */
public final class AppConfig {
	private static AppConfig instance;

	public final String serviceAction = "com.jx.android.city.MAIL_SERVICE";
	public final String onlineEventId = "online";
	public final String baseUrl;
	public final String mailUrl;
	public final String typeUrl;
	public final String qqInfoUrl;
	public final String adUrl;
	public final String homeUrl;
	public final String followUrl;
	public final String reportUrl;
	public int screenWidth;

	private AppConfig(Context context) {
		baseUrl = context.getString(R.string.api_base_url);
		mailUrl = baseUrl + "user/info";
		typeUrl = baseUrl + "type";
		qqInfoUrl = baseUrl + "qq/info";
		adUrl = baseUrl + "ad";
		homeUrl = baseUrl + "home";
		followUrl = baseUrl + "follow";
		reportUrl = baseUrl + "report";
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig(AppCtx.getContext());
		}
		return instance;
	}
}
