/*
 * The constructor builds a signed GET URL, and start() registers the task as its own listener
 * before executing it. onResponse sets success from the reply on the background thread. onSuccess
 * and onError both end in deliver, which calls one of the two callback methods on the main thread.
 * setCallback must be called before the request finishes, since deliver calls the callback without
 * a null check.
 */
package com.jx.android.city.request;

import android.content.Context;

import com.jx.android.city.AppConfig;
import com.jx.android.city.utils.SignUtils;
import com.jx.android.city.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows (action 1) or unfollows (action 2) a user at the follow address. The callback hears
 * whether the server answered "success"; the tag goes back unchanged.
 */
public class FollowTask extends BaseRequest implements RequestListener {

    private final int action;
    private final Object tag;
    private ActionCallback callback;
    private boolean success = false;

    public FollowTask(Context context, String uid, int action, Object tag) {
        // Mode 0 with no params, so fetch uses the built URL unchanged and closes the connection
        // afterwards.
        super(context, buildUrl(uid, action), 0, false, null);
        this.action = action;
        this.tag = tag;
    }

    static String buildUrl(String uid, int action) {
        Map<String, Object> params = new HashMap<String, Object>();
        // One timestamp goes into both the signed map and the URL, so the hash and the query carry
        // the same ts.
        String ts = TimeUtils.now();
        params.put("ts", ts);
        params.put("uid", uid);
        params.put("action", action);
        return AppConfig.getInstance().followUrl + "?ts=" + ts + "&hash=" + SignUtils.sign(params, null)
                + "&uid=" + uid + "&action=" + action;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // An AsyncTask runs only once, so each follow or unfollow needs a new FollowTask.
        setListener(this);
        execute();
    }

    @Override
    protected void onResponse(String pTag, String pResponse) throws JSONException {
        // A reply without result reads as empty and counts as a failure; unparsable JSON throws
        // and ends in onError.
        success = "success".equals(new JSONObject(pResponse).optString("result"));
    }

    @Override
    public void onSuccess(BaseRequest request) {
        // A 2xx reply whose result is not success still reaches onFollowToggleFailed.
        deliver(success);
    }

    @Override
    public void onError(BaseRequest request, Exception e) {
        deliver(false);
    }

    private void deliver(boolean ok) {
        if (ok) {
            callback.onFollowToggled(action, tag);
        } else {
            callback.onFollowToggleFailed(action, tag);
        }
    }
}
