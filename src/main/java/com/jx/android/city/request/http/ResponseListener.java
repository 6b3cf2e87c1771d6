/*
 * A pair of callbacks: onResponse when a request succeeds, and onError with the failed Response
 * and its exception.
 */
package com.jx.android.city.request.http;

/**
 * Told on the main thread how an HttpTaskBuilder request ended.
 */
public interface ResponseListener {

    void onResponse(Response response);

    void onError(Response response, Exception e);
}
