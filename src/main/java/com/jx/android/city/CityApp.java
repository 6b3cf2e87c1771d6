/*
 * Process start-up: sets the library's AppGlobals context and a main-thread Handler, then runs
 * AppCtx.init and the default image loader setup before any activity can read preferences or load
 * images.
 */
package com.jx.android.city;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shuisili.android.library.AppGlobals;

/**
 * The Application: sets the globals that the app and its library read.
 */
public class CityApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppGlobals.context = this;
		AppGlobals.handler = new Handler(Looper.getMainLooper());
		AppCtx.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
