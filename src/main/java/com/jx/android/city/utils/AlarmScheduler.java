/*
 * Keeps one AlarmManager alarm that restarts the background service, with the delay chosen by the
 * caller.
 */
package com.jx.android.city.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jx.android.city.AppConfig;

/**
 * Starts the background service again after a delay through AlarmManager; a new schedule
 * replaces the pending one.
 */
public class AlarmScheduler {
	private static AlarmScheduler instance;

	public static synchronized AlarmScheduler getInstance() {
		if (instance == null) {
			instance = new AlarmScheduler();
		}
		return instance;
	}

	public void schedule(Context context, long delayMillis) {
		Intent intent = new Intent(AppConfig.getInstance().serviceAction).setPackage(context.getPackageName());
		// Request code 0 and an equal intent match any pending one, and FLAG_UPDATE_CURRENT reuses
		// it, so a new schedule replaces the old alarm.
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts from wall-clock time and wakes the device; for example, a delay of
		// 60000 fires about a minute later.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pi);
	}
}
