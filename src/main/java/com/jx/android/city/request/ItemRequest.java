package com.jx.android.city.request;

import android.content.Context;

/**
 * GETs an item list ({"respCode", "item": [{"url"}]}) and keeps the raw reply.
 */
public class ItemRequest extends BaseRequest {

    private String response;

    public ItemRequest(Context pContext, String pUrl) {
        super(pContext, pUrl, 0, false, null);
    }

    public String getResponse() {
        return response;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) {
        response = pResponse;
    }
}
