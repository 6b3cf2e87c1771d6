/*
 * Stores a session reply both in app preferences and in a field, then parses it into a list chosen
 * by type.
 */
package com.jx.android.city.request;

import android.content.Context;

import com.jx.android.city.g.ResponseParser;
import com.jx.android.city.AppCtx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SessionListRequest
        extends BaseRequest {

    private int type;
    /**
     * Starts as an empty list, so getList is non-null before any reply unless an empty reply later
     * sets it to null.
     */
    private List list = new ArrayList();
    private String session;
    private ResponseParser parser = new ResponseParser();

    public String getSession() {
        return session;
    }

    public SessionListRequest(Context pContext, String pTag, int pMode, int pType) {
        this(pContext, pTag, pMode, false, null, pType);

    }

    public SessionListRequest(Context pContext, String pTag, int pMode, boolean pPersistent,
                              List list, int pType) {
        super(pContext, pTag, pMode, pPersistent, list);
        this.type = pType;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) throws JSONException {
        // Example: a null, "" or "[]" reply fails this test and sets list to null, while session
        // keeps its previous value.
        if (!"".equals(pResponse) && !"[]".equals(pResponse) && pResponse != null) {
            // The raw reply is saved under "session_str" before parsing, so it is stored even when
            // parsing then throws.
            AppCtx.putString("session_str", pResponse);
            session = pResponse;
            switch (type) {
                // Types 1 to 4 all parse a list of user summaries, 5 parses a single user, and any
                // other type leaves list as it was.
                case 1:
                    list = parser.parseUserSummaries(pResponse);
                    break;
                case 2:
                    list = parser.parseUserSummaries(pResponse);
                    break;
                case 3:
                    list = parser.parseUserSummaries(pResponse);
                    break;
                case 4:
                    list = parser.parseUserSummaries(pResponse);
                    break;
                case 5:
                    list = parser.parseSingleUser(pResponse);
                    break;
                default:
                    break;
            }
        } else
            list = null;
    }

    public List getList() {
        return list;
    }

}
