/*
 * Downloads one image off the main thread through AsyncTask and reports the outcome to an optional
 * listener. doInBackground calls loadBitmap, which stores the bitmap or the caught exception and
 * returns 1 or 0. onPostExecute then hands that code to handleResult, which picks the success or
 * failure callback. Set the listener before the task finishes, because notifications are skipped
 * while it is null.
 */
package com.jx.android.city.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class BitmapLoadTask extends AsyncTask {

    private ImageDownloader loader;
    private String url;
    private BitmapLoadListener listener;
    private Bitmap bitmap = null;
    private Exception error;

    public BitmapLoadTask(Context pContext, String pUrl) {
        url = pUrl;
        loader = new ImageDownloader();
    }

    private void notifyFailure(Exception error) {

        if (listener != null) {
            listener.onFailure(this, error);
        }
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess(this);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Any exception from the download is kept in error rather than thrown, so the failure reaches
     * the listener instead of ending the worker thread.
     */
    protected Integer loadBitmap(Void... params) {
        try {
            bitmap = loader.download(url);
            return 1;
        } catch (Exception e) {
            error = e;
            return 0;
        }
    }


    public void setListener(BitmapLoadListener pListener) {
        listener = pListener;
    }


    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        if (result == 1) {
            notifySuccess();
        } else {
            notifyFailure(error);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
