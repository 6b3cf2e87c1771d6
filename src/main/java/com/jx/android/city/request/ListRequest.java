/*
 * Parses a reply into a list of nearby users; persistence is always off, and type is only stored
 * for callers to read back.
 */
package com.jx.android.city.request;

import android.content.Context;

import com.jx.android.city.g.ResponseParser;

import java.util.List;

import org.json.JSONException;

public class ListRequest
        extends BaseRequest {

    private int type;
    /**
     * This is separate from the list handed to the superclass, so getList returns null until a
     * non-empty reply is parsed.
     */
    private List list = null;

    public ListRequest(Context pContext, String pTag, int pType) {
        this(pContext, pTag, 0, null, pType);
    }

    public ListRequest(Context pContext, String pTag, int pMode, List list, int pType) {
        super(pContext, pTag, pMode, false, list);
        this.type = pType;
    }

    public List getList() {
        return list;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) throws JSONException {
        // An empty string or "[]" skips parsing and leaves list as it was.
        if (!"".equals(pResponse) && !"[]".equals(pResponse) && pResponse != null) {

            list = new ResponseParser().parseNearbyUsers(pResponse);

        }
    }

    public int getType() {
        return type;
    }
}
