/*
 * Sends a search and parses every reply, whatever its tag, with ResponseParser.parseTimeResult
 * into an ApiResult read through getResult.
 */
package com.jx.android.city.request;

import android.content.Context;

import com.jx.android.city.bean.ApiResult;
import com.jx.android.city.g.ResponseParser;

import java.util.List;

import org.json.JSONException;

/**
 * Search Request Class
 *
 */
public class SearchRequest extends BaseRequest {

    private String keyword;
    private int pageSize;
    private int pageIndex;
    /**
     * result stays null until the first reply is parsed.
     */
    private ApiResult result;

    /**
     * The short form uses mode 1 without persistence.
     */
    public SearchRequest(Context context, String tag, List list) {
        this(context, tag, 1, false, list);
    }

    public SearchRequest(Context pContext, String pTag, int pMode, boolean pPersistent,
                         List pList) {
        super(pContext, pTag, pMode, pPersistent, pList);
    }

    public ApiResult getResult() {
        return result;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) throws JSONException {
        // A later reply replaces the earlier result; a JSONException from parsing passes to the
        // caller of onResponse.
        result = new ResponseParser().parseTimeResult(pResponse);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
