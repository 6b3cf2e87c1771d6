/*
 * Subclasses supply onResponse and pass the URL, mode, keep-alive flag and a list of Pairs to the
 * constructor. doInBackground builds the form with encode, sends it through fetch and parses the
 * body in onResponse; any exception becomes the task's result instead of being thrown.
 * onPostExecute then calls onSuccess or onError on the listener, which must be set before the task
 * ends to be heard.
 */
package com.jx.android.city.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * An HTTP request to the URL given as its tag: mode 0 GETs with the params in the query, mode 1
 * POSTs them as a form. execute() runs it off the main thread, hands the body to onResponse there
 * and then tells the listener on the main thread. Params are Pairs of name and value; a
 * persistent request keeps its connection open for the next one. The context is not kept.
 */
public abstract class BaseRequest extends AsyncTask<Object, Void, Exception> {

    /**
     * Connect and read timeout in milliseconds, also used by ImageDownloader.
     */
    static final int TIMEOUT = 15000;

    private final String tag;
    private final int mode;
    private final boolean persistent;
    private final List params;
    private RequestListener listener;

    public BaseRequest(Context pContext, String pTag, int pMode, boolean pPersistent, List pList) {
        tag = pTag;
        mode = pMode;
        persistent = pPersistent;
        params = pList;
    }

    public void setListener(RequestListener pListener) {
        listener = pListener;
    }

    /** Handles the body of a 2xx reply; runs off the main thread. */
    protected abstract void onResponse(String pTag, String pResponse) throws Exception;

    @Override
    protected Exception doInBackground(Object... unused) {
        try {
            // onResponse runs on this background thread; an exception it throws is reported
            // through onError, like a network failure.
            onResponse(tag, fetch());
            return null;
        } catch (Exception e) {
            // Returned rather than thrown, so onPostExecute receives it on the main thread.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        // Without a listener the outcome is dropped, though onResponse has already run.
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onSuccess(this);
        } else {
            listener.onError(this, error);
        }
    }

    private String fetch() throws IOException {
        String form = encode();
        String url = tag;
        if (mode == 0 && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // keep-alive for persistent requests and close otherwise, matching the disconnect
            // decision in finally.
            conn.setRequestProperty("Connection", persistent ? "keep-alive" : "close");
            if (mode == 1) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Only 2xx counts as success; a 404, for example, throws IOException "HTTP 404 from"
            // the tag, which reaches the listener as onError.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + tag);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // A persistent connection is left open for reuse; all others are closed here.
            if (!persistent) {
                conn.disconnect();
            }
        }
    }

    private String encode() throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Object item : params) {
                // Each element must be a Pair, or the ClassCastException fails the request; a null
                // name or value is sent as the text null.
                Pair pair = (Pair) item;
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder in UTF-8 turns spaces into + and escapes & and =, so values cannot
                // break the form.
                form.append(URLEncoder.encode(String.valueOf(pair.first), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.second), "UTF-8"));
            }
        }
        return form.toString();
    }
}
