// Stands in for the obfuscated image loader; hands on to universal-image-loader's ImageLoader.
package com.b.a.b;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class f_2 {
	private static final f_2 instance = new f_2();
	private final ImageLoader loader = ImageLoader.getInstance();

	public static f_2 a() {
		return instance;
	}

	/** Sets the loader up once, with its default configuration for this context. */
	public void a(Context context) {
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	public void a(String uri, ImageView view, d_2 options) {
		loader.displayImage(uri, view, options.options);
	}
}
