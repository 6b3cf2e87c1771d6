/*
 * getResult returns the same value that StringRequest's getValue holds, without parsing it.
 */
package com.jx.android.city.request;

import android.content.Context;

/**
 * GETs one URL and keeps the body as its result.
 */
public class UrlTask extends StringRequest {

    public UrlTask(Context pContext, String pUrl) {
        super(pContext, pUrl, 0);
    }

    public String getResult() {
        return getValue();
    }
}
