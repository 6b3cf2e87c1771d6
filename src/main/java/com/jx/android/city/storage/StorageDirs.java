/*
 * Resolves a named subfolder of the app's private files folder and creates it on demand, so
 * callers can build file paths by appending file names to the result.
 */
package com.jx.android.city.storage;

import com.shuisili.android.library.AppGlobals;

import java.io.File;

/**
 * Named folders of the app under its private files folder.
 */
public class StorageDirs {

	/** The folder's path ending with a separator; the folder is made when missing. */
	public static String getDirPath(String name) {
		File dir = new File(AppGlobals.context.getFilesDir(), name);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
