/*
 * Keeps the raw reply text for one key, which also serves as the request tag; replies under any
 * other tag are ignored.
 */
package com.jx.android.city.request;

import android.content.Context;

import java.util.List;

/**
 * Keyed List Request Class.
 *
 */
public class KeyedListRequest extends BaseRequest {

    private String key;
    private String value;

    public KeyedListRequest(Context pContext, String pKey) {
        this(pContext, pKey, 0, false, null);
    }

    public KeyedListRequest(Context pContext, String pKey, int pMode, boolean pPersistent,
                            List pList) {
        super(pContext, pKey, pMode, pPersistent, pList);
        this.key = pKey;
    }

    /**
     * Supplying a list switches the mode from 0 to 1; persistence stays off in both short
     * constructors.
     */
    public KeyedListRequest(Context pContext, String pKey, List pList) {
        this(pContext, pKey, 1, false, pList);
    }

    public String getValue() {
        return value;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) {
        if (pTag.equals(key)) {
            this.value = pResponse;
        }
    }
}
