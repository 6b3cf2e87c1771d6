/*
 * Pairs a request key with the JSON text of the reply, so that a listener can tell which request
 * the text answers.
 */
package com.jx.android.city.request.http;

/**
 * A reply whose content is the JSON text the server sent; null when the request failed.
 */
public class JsonResponse extends Response {

    private final String content;

    public JsonResponse(int key, String content) {
        super(key);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
