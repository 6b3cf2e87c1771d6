/*
 * Fetches the URL with BaseRequest's timeouts, turns a non-2xx status or an undecodable body into
 * IOException, and closes the connection on every path.
 */
package com.jx.android.city.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes one image; call it off the main thread.
 */
public class ImageDownloader {

    public Bitmap download(String pUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(pUrl).openConnection();
        try {
            conn.setConnectTimeout(BaseRequest.TIMEOUT);
            conn.setReadTimeout(BaseRequest.TIMEOUT);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + pUrl);
            }
            try (InputStream in = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode; turning that into an
                // exception means callers never get a null bitmap.
                if (bitmap == null) {
                    throw new IOException("not an image: " + pUrl);
                }
                return bitmap;
            }
        } finally {
            // Runs on success and on failure alike, so download keeps no connection open.
            conn.disconnect();
        }
    }
}
