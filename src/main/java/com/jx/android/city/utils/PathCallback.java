package com.jx.android.city.utils;

/**
 * Receives selected image paths: one for a direct pick, or the cropped and original paths after a
 * crop.
 */
public interface PathCallback {
	public void onPathSelected(String... paths);
}
