/*
 * The whole reply stays as the StringRequest value, and getResponse returns it unparsed.
 */
package com.jx.android.city.request;

import android.content.Context;

/**
 * GETs an item list ({"respCode", "item": [{"url"}]}) and keeps the raw reply.
 */
public class ItemRequest extends StringRequest {

    public ItemRequest(Context pContext, String pUrl) {
        super(pContext, pUrl, 0);
    }

    public String getResponse() {
        return getValue();
    }
}
