package com.jx.android.city.request;

/**
 * Told on the main thread how a BaseRequest ended.
 */
public interface RequestListener {

    void onSuccess(BaseRequest request);

    void onError(BaseRequest request, Exception e);
}
