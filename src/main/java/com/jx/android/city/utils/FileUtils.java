/*
 * Helpers for files on external storage: recursive age-based deletion, recursive size totals,
 * human-readable size strings, and creation of a directory or an empty file if it is missing.
 */
package com.jx.android.city.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
	/**
	 * Recursively deletes entries under dir last modified before the given time.<br>
	 * 
	 * @param dir
	 *            start directory.
	 * @param lastModifiedBefore
	 *            cutoff time in milliseconds.
	 * @return number of deleted entries.
	 */
	public static int deleteOldFiles(File dir, long lastModifiedBefore) {
		// Clears subdirectories first, so a directory can itself be deleted once it is old and now
		// empty. The count includes deleted directories. An exception while listing stops the
		// walk, and the count so far is returned.
		int ret = 0;
		if (null == dir || !dir.isDirectory()) {
			return ret;
		}
		try {
			for (File f : dir.listFiles()) {
				if (f.isDirectory()) {
					ret += deleteOldFiles(f, lastModifiedBefore);
				}
				if (f.lastModified() < lastModifiedBefore && f.delete()) {
					ret++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static long getFolderSize(File f) {
		long size = 0;
		if (null != f && f.isDirectory()) {
			for (File subFile : f.listFiles()) {
				if (subFile.isFile()) {
					size += subFile.length();
				} else if (subFile.isDirectory()) {
					// A subdirectory's own length is added as well as its contents.
					size += subFile.length();
					size += getFolderSize(subFile);
				}
			}
		}
		return size;
	}

	public static String formatFileSize(long size) {
		String formatString = "";
		double KB = 1024;
		double MB = KB * KB;
		double GB = MB * KB;
		DecimalFormat df = new DecimalFormat("0.00");
		// Uses 1024-based steps with two decimals. Example: 1536 gives "1.50K" and 1048576 gives
		// "1.00M".
		if (size < KB) {
			formatString = df.format((double) size) + "B";
		} else if (size < MB) {
			formatString = df.format(size / KB) + "K";
		} else if (size < GB) {
			formatString = df.format(size / MB) + "M";
		} else {
			formatString = df.format(size / GB) + "G";
		}
		return formatString;
	}

	public static void createDirectory(String dirName) {
		File destDir = new File(dirName);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static File createFileIfAbsent(String filePath) {
		// Returns the File even if it already existed; null only when createNewFile throws.
		File mFile = null;
		mFile = new File(filePath);
		if (!mFile.exists()) {
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				mFile = null;
			}
		}
		return mFile;
	}

}
