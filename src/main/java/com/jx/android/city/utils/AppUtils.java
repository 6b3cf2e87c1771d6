/*
 * Static helpers used across the app: foreground and keyguard checks through system services, a
 * digit check, and a HashSet saved as a Java-serialized object file. readSet and writeSet work as
 * a pair, so the file holds exactly what ObjectOutputStream writes.
 */
package com.jx.android.city.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.List;

/**
 * App-wide checks (foreground, screen lock, digits) and a set kept in a file.
 */
public class AppUtils {

	/** True for a non-empty string of digits 0-9 only; false for null. */
	public static boolean isNumeric(String s) {
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++) {
			// Checks the raw characters, so signs, spaces and decimal points all fail: "123" gives
			// true, while "-1" and "1.5" give false.
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		}
		return true;
	}

	/** The set stored in the file, an empty set when there is no file, null when it can't be read. */
	public static HashSet readSet(String path) {
		File file = new File(path);
		if (!file.exists())
			return new HashSet();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// If the file holds some other type, the cast throws and the catch branch returns
			// null.
			return (HashSet) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Writes the set to the file; a null path or set writes nothing. */
	public static void writeSet(String path, HashSet set) {
		if (path == null || set == null)
			return;
		// FileOutputStream truncates an existing file, so the whole set replaces its old content.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(set);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** True while this app's process is in the foreground. */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Matches a process whose name equals the package name, so only the main process
			// counts.
			if (info.processName.equals(context.getPackageName()))
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}

	public static boolean isScreenLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard is showing, whether or not it is secured.
		return km.isKeyguardLocked();
	}
}
