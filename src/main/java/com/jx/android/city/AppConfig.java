/*
 * Holds the server addresses, built once from the base URL resource, and the screen width, and
 * posts signed report and message events. getInstance creates the single instance lazily from
 * AppCtx's context, so AppCtx.init must have run first or the constructor gets a null context.
 * post gathers its parameters in a TreeMap so they come out sorted by key, copies them into the
 * form in that order, then appends a hash signed over that same map.
 */
package com.jx.android.city;

import android.content.Context;
import android.util.Pair;

import com.jx.android.city.request.StringRequest;
import com.jx.android.city.utils.SignUtils;
import com.jx.android.city.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
	public final String signInUrl;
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
		signInUrl = baseUrl + "signin";
		// Captured once here from the display metrics; nothing in this class refreshes it later.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Tells the server of an event of the given type about id (a user id). */
	public void report(Context context, int type, String id) {
		post(context, "report", type, id);
	}

	/** Records a message event of the given type for id (the other user's id) on the server. */
	public void recordMessage(Context context, int type, String id) {
		post(context, "message", type, id);
	}

	private void post(Context context, String kind, int type, String id) {
		// TreeMap sorts the keys (c_sid, c_uid, id, kind, ts, type), so the form order and the map
		// handed to sign are the same.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("ts", TimeUtils.getTimestamp());
		params.put("c_uid", AppCtx.uid);
		params.put("c_sid", AppCtx.sid);
		params.put("kind", kind);
		params.put("type", type);
		params.put("id", id);
		List<Pair<String, Object>> form = new ArrayList<Pair<String, Object>>();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			form.add(Pair.create(e.getKey(), e.getValue()));
		}
		// hash goes last and is not part of the map it signs.
		form.add(Pair.create("hash", (Object) SignUtils.sign(params, null)));
		// Report and message events both go to reportUrl; kind is what tells them apart.
		new StringRequest(context, reportUrl, 1, false, form).execute();
	}

	/**
	 * synchronized so that two threads calling at once cannot each build an instance.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig(AppCtx.getContext());
		}
		return instance;
	}
}
