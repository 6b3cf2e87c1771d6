/*
 * Runs a mail handler and a float-window manager for as long as the background service lives.
 * onCreate builds both once. Every start command goes first to the mail handler and then triggers
 * an ad check, and START_STICKY asks the system to restart the service after it is killed.
 * keepAlive is public so other code can call it, and onDestroy unregisters the handler and
 * releases any wake lock still held.
 */
package com.jx.android.city.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * The background service started by AppConfig.serviceAction: receives mail while the app is
 * closed, reminds of unread mail and shows the desktop ad.
 */
public class BaseService extends Service {
	private MailMessageHandler mailHandler;
	private FloatWindowManager floatManager;
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		super.onCreate();
		mailHandler = new MailMessageHandler();
		mailHandler.init(this, this);
		floatManager = new FloatWindowManager();
		floatManager.init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mailHandler.onStartCommand(intent, flags, startId);
		floatManager.checkAndRequestAd();
		return START_STICKY;
	}

	/** Holds a partial wake lock so that chat packets still arrive while the screen is off. */
	public void keepAlive() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":mail");
			// The lock is not reference counted, so one release in onDestroy ends it however often
			// acquire was reached.
			wakeLock.setReferenceCounted(false);
		}
		if (!wakeLock.isHeld())
			wakeLock.acquire();
	}

	@Override
	public void onDestroy() {
		mailHandler.unregister();
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
