/*
 * Records every reply and marks success when the tag matches and the JSON respCode is "success".
 */
package com.jx.android.city.request;

import android.text.TextUtils;

import org.json.JSONObject;

public class SimpleRequest extends BaseRequest {

	private String tag;
	private String response;
	private boolean success;

	/**
	 * 设置返回数据
	 */
	public void setResponse(String response) {
		this.response = response;
	}

	@Override
	protected void onResponse(String pTag, String pResponse) {

		// This is stored before any check, so response holds the last reply even when it fails.
		this.response = pResponse;
		try {
			// TextUtils.equals is null-safe and treats two null tags as equal.
			if (TextUtils.equals(pTag, tag)) {
				JSONObject json = new JSONObject(pResponse);
				if ("success".equals(json.optString("respCode"))) {
					setSuccess(true);
					setResponse(pResponse);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	protected SimpleRequest() {
		super(null, null, 0, false, null);
	}

}
