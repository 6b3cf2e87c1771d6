// Stands in for the obfuscated image loader's options builder; hands on to universal-image-loader.
package com.b.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	/** Image for an empty address. */
	public e_2 a(int resId) {
		builder.showImageForEmptyUri(resId);
		return this;
	}

	/** Image while loading. */
	public e_2 b(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	/** Image when loading fails. */
	public e_2 c(int resId) {
		builder.showImageOnFail(resId);
		return this;
	}

	public e_2 a(boolean inMemory) {
		builder.cacheInMemory(inMemory);
		return this;
	}

	public e_2 b(boolean onDisk) {
		builder.cacheOnDisk(onDisk);
		return this;
	}

	public e_2 c(boolean exif) {
		builder.considerExifParams(exif);
		return this;
	}

	public e_2 a(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public d_2 a() {
		return new d_2(builder.build());
	}
}
