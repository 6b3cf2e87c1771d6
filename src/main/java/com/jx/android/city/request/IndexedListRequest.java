/*
 * Fetches with mode 0 and no list and reduces the reply to one integer, read through getResult; it
 * is 0 until a response arrives.
 */
package com.jx.android.city.request;

import android.content.Context;

import com.jx.android.city.g.ResponseParser;

import org.json.JSONException;

public class IndexedListRequest extends BaseRequest {

    private int mode;
    private int result = 0;
    /**
     * This is kept apart from the tag given to the superclass and stays null until setTag is
     * called.
     */
    private String tag;

    public IndexedListRequest(Context pContext, String pTag, int pMode) {
        super(pContext, pTag, 0, false, null);
        this.mode = pMode;
    }

    public int getMode() {
        return mode;
    }

    public void setTag(String pTag) {
        this.tag = pTag;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) throws JSONException {
        // mode 为 1 时按状态码解析，否则按成功标志解析
        if (mode == 1)
            result = new ResponseParser().parseStatusCode(pResponse);
        else
            result = new ResponseParser().parseSuccessFlag(pResponse);
    }

    public String getTag() {
        return tag;
    }

    public int getResult() {
        return result;
    }

}
