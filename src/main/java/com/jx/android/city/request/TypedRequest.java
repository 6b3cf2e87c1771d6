/*
 * Requests data of a numeric type: buildTypeUrl makes the signed URL, and onResponse keeps the
 * reply only when its JSON result field is "success".
 */
package com.jx.android.city.request;

import android.content.Context;

import com.jx.android.city.AppConfig;
import com.jx.android.city.utils.SignUtils;
import com.jx.android.city.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TypedRequest extends BaseRequest {

    private int type;
    private String tag;
    private String value;
    private boolean success = false;

    public TypedRequest(Context pContext, String pTag, int pType) {
        super(pContext, pTag, 0, false, null);
        tag = pTag;
        type = pType;

    }


    /**
     * 构造按类型请求的url
     */

    public static String buildTypeUrl(int type) {

        // The signature covers ts and type, the same two values sent in the query. Example: type 2
        // at time T with signature H gives typeUrl?ts=T&hash=H&type=2.
        Map<String, Object> params = new HashMap<String, Object>();
        String ts = TimeUtils.now();
        params.put("ts", ts);
        params.put("type", type);


        String hash = "ts=" + ts + "&" + "hash=" + SignUtils.sign(params, null);
        String str = AppConfig.getInstance().typeUrl + "?" + hash + "&" + "type=" + type;
        return str;

    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    protected void onResponse(String pTag, String pResponse) {
        // A reply under another tag, a result other than "success", or unparsable text leaves
        // success and value unchanged, since the exception is swallowed.
        if (pTag.equals(tag)) {
            try {
                JSONObject json = new JSONObject(pResponse);
                if ("success".equals(json.optString("result"))) {
                    setSuccess(true);
                    setValue(pResponse);
                }
            } catch (Exception e) {
            }

        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getValue() {
        return value;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

}
