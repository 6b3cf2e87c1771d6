/*
 * Keeps the latest raw reply text, whatever its tag, for getValue.
 */
package com.jx.android.city.request;

import android.content.Context;

import java.util.List;

public class StringRequest extends BaseRequest {

    private String value;

    /**
     * Uses no persistence and no list; the mode is passed on unchanged.
     */
    public StringRequest(Context pContext, String pTag, int pMode) {
        this(pContext, pTag, pMode, false, null);
    }

    public StringRequest(Context pContext, String pTag, int pMode, boolean pPersistent,
                         List pList) {
        super(pContext, pTag, pMode, pPersistent, pList);
    }

    public String getValue() {
        return value;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) {
        // There is no tag check, so each reply overwrites the previous one.
        this.value = pResponse;
    }

}
