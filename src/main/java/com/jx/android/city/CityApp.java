package com.jx.android.city;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.b.a.b.f_2;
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
		f_2.a().a(this);
	}
}
