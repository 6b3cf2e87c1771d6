/*
 * Callbacks a BitmapLoadTask fires when its download finishes or fails.
 */
package com.jx.android.city.request;

public interface BitmapLoadListener {

    public void onSuccess(BitmapLoadTask pTask);

    public void onFailure(BitmapLoadTask pTask, Exception error);
}
