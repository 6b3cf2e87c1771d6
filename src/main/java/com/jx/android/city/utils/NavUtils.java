package com.jx.android.city.utils;

/**
 * Opens the app's screens, dialogs and notifications.
 */
public final class NavUtils {
	private NavUtils() {
	}
}
