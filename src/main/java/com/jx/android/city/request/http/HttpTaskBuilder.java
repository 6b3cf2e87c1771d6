/*
 * Setters only store values and return the builder for chaining; nothing is sent until execute.
 * execute copies the params into a Pair list and takes the key and listener as they are at that
 * moment. It then wires a RequestListener that closes the dialog and wraps the outcome as a
 * JsonResponse. A builder can execute more than once, and each call makes a new StringRequest.
 */
package com.jx.android.city.request.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Pair;

import com.jx.android.city.request.BaseRequest;
import com.jx.android.city.request.RequestListener;
import com.jx.android.city.request.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds and runs requests that answer a ResponseListener with a JsonResponse under the request
 * key. Each execute() sends one request with the current URL, method (0 GET, 1 POST) and params;
 * with showProgress on and an Activity as context a progress dialog shows while it runs.
 */
public class HttpTaskBuilder {

    private final Context context;
    private int method;
    /**
     * On by default, but it only takes effect when the context is an Activity.
     */
    private boolean showProgress = true;
    private ResponseListener listener;
    private String url;
    private int requestKey;
    private Map<String, String> params;

    private HttpTaskBuilder(Context context) {
        this.context = context;
    }

    public static HttpTaskBuilder with(Context context) {
        return new HttpTaskBuilder(context);
    }

    public HttpTaskBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    public HttpTaskBuilder setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public HttpTaskBuilder setListener(ResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public HttpTaskBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpTaskBuilder setRequestKey(int requestKey) {
        this.requestKey = requestKey;
        return this;
    }

    public HttpTaskBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public void execute() {
        List<Pair<String, String>> list = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Params reach the request in the map's iteration order.
                list.add(Pair.create(e.getKey(), e.getValue()));
            }
        }
        // Copied now, so setter calls after execute do not change which key or listener this
        // request answers.
        final int key = requestKey;
        final ResponseListener target = listener;
        // Only an Activity context gets the dialog, shown with no title or message; other contexts
        // run without one.
        final ProgressDialog progress = showProgress && context instanceof Activity
                ? ProgressDialog.show(context, null, null) : null;
        StringRequest request = new StringRequest(context, url, method, false, list);
        request.setListener(new RequestListener() {
            @Override
            public void onSuccess(BaseRequest done) {
                // The dialog closes before the listener runs, on success and on error alike.
                if (progress != null) {
                    progress.dismiss();
                }
                if (target != null) {
                    target.onResponse(new JsonResponse(key, ((StringRequest) done).getValue()));
                }
            }

            @Override
            public void onError(BaseRequest done, Exception e) {
                if (progress != null) {
                    progress.dismiss();
                }
                if (target != null) {
                    // On error the JsonResponse still carries the request key, with a null body.
                    target.onError(new JsonResponse(key, null), e);
                }
            }
        });
        request.execute();
    }
}
