package com.jx.android.city.request;

import android.content.Context;

/**
 * GETs one URL and keeps the body as its result.
 */
public class UrlTask extends BaseRequest {

    private String result;

    public UrlTask(Context pContext, String pUrl) {
        super(pContext, pUrl, 0, false, null);
    }

    public String getResult() {
        return result;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) {
        result = pResponse;
    }
}
