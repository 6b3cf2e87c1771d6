/*
 * Base outcome type that holds the integer key a request was made with, fixed when the object is
 * built.
 */
package com.jx.android.city.request.http;

/**
 * The outcome of one request, carrying the request key it was made with.
 */
public class Response {

    private final int key;

    public Response(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
