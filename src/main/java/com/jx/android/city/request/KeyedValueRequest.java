/*
 * Stores the raw reply text whose tag equals the key given at construction; the one-argument
 * constructor uses mode 0 without persistence or a list.
 */
package com.jx.android.city.request;

import android.content.Context;

import java.util.List;

public class KeyedValueRequest extends BaseRequest {

    private String value;
    private String key;

    public KeyedValueRequest(Context pContext, String pKey) {
        this(pContext, pKey, 0, false, null);
    }

    public KeyedValueRequest(Context pContext, String pKey, int pMode, boolean pPersistent, List pList) {
        super(pContext, pKey, pMode, pPersistent, pList);
        this.key = pKey;
    }

    public String getValue(){
        return value;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) {
        // Tags other than the key leave value unchanged, so it stays null if no match ever comes.
        if (pTag.equals(key)) {
            this.value = pResponse;
        }
    }

}
