/*
 * Fetches an info string from AppConfig's qqInfoUrl at most once per date value. It keeps the date
 * of the last success under "on_save", and the string itself in AppCtx.qqInfo and under
 * "on_save_qq". fetchQqInfo sends the request through one reused HttpTaskBuilder with this object
 * as listener. onResponse parses the content and updates the stored values only on success, so a
 * failed fetch is retried on the next call.
 */
package com.jx.android.city.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jx.android.city.AppConfig;
import com.jx.android.city.AppCtx;
import com.jx.android.city.g.ResponseParser;
import com.jx.android.city.request.http.HttpTaskBuilder;
import com.jx.android.city.request.http.JsonResponse;
import com.jx.android.city.request.http.Response;
import com.jx.android.city.request.http.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class QqInfoLoader implements ResponseListener {

	private static QqInfoLoader instance;

	private HttpTaskBuilder requester;

	/**
	 * Created on first call and shared afterwards, so the builder inside is reused.
	 */
	public static QqInfoLoader getInstance() {
		if (instance == null) {
			instance = new QqInfoLoader();
		}
		return instance;
	}

	public void fetchQqInfo(Context context) {
		/** 记录当前时间 */
		long today = Long.parseLong(TimeUtils.getCurrentDate());
		/** 记录上次时间 */
		long lastSaved = AppCtx.getLong("on_save");
        /** 与上次保存的不同或从未保存时重新请求 */
		if (today != lastSaved || lastSaved == -1) {
			if (requester == null) {
				requester = HttpTaskBuilder.with(context).setMethod(0)
						.setShowProgress(false)
						.setListener(this);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("ts", TimeUtils.getTimestamp());
			requester.setUrl(AppConfig.getInstance().qqInfoUrl);

			// request key of the QQ info request
			requester.setRequestKey(1008);
			requester.setParams(params).execute();
		}
	}

	@Override
	public void onResponse(Response response) {
		// Every response is cast to JsonResponse before its key is checked; only key 1008, set in
		// fetchQqInfo, is handled.
		int key = response.getKey();
		String content = ((JsonResponse) response).getContent();
		switch (key) {
		case 1008:
			
			Log.e("=====QQ===_data","" + content);
			
			// Content of two characters or fewer is ignored, leaving the stored date unchanged.
			if (content != null && content.length() > 2) {
				try {
					ResponseParser jsonParser = new ResponseParser();
					String qqInfo = jsonParser.parseContent(content);
					if (!TextUtils.isEmpty(qqInfo)) {
						AppCtx.qqInfo=qqInfo;
						/** 判断当前时间 */
						long timc = Long.parseLong(TimeUtils.getCurrentDate());
						AppCtx.putLong("on_save", timc);
						AppCtx.putString("on_save_qq", qqInfo);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onError(Response response, Exception e) {

	}

}
