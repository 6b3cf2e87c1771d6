/*
 * Keeps the raw reply for the key passed as the request tag, using mode 0, no persistence and no
 * list unless the full constructor says otherwise.
 */
package com.jx.android.city.request;

import android.content.Context;

import java.util.List;

/**
 * Keyed String Request Class.
 *
 */
public class KeyedStringRequest extends BaseRequest {

    private String key;
    private String value;

    public KeyedStringRequest(Context pContext, String pKey) {
        this(pContext, pKey, 0, false, null);
    }

    public KeyedStringRequest(Context pContext, String pKey, int pMode, boolean pPersistent,
                              List pList) {
        super(pContext, pKey, pMode, pPersistent, pList);
        key = pKey;
    }

    public String getValue() {
        return value;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) {
        // getValue stays null until a reply with a matching tag arrives; later matches overwrite
        // it.
        if (pTag.equals(key)) {
            this.value = pResponse;
        }
    }
}
