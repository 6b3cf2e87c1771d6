/*
 * Small static helpers for file paths: reading an extension, writing bytes, detecting URL-like
 * paths and replacing unsafe characters in names.
 */
package com.jalrovan.mumu.bean.util;

import android.text.TextUtils;

import com.jalrovan.mumu.bean.log.Logger;

import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件相关
 */
public class FileUtils {

	public static String getFileExtension(String path, String defaultExt) {
		if (!TextUtils.isEmpty(path)) {
			String ext = "";
			// Takes the text after the last dot: "a/b.txt" gives "txt", while "name." or "name"
			// return defaultExt.
			int mid = path.lastIndexOf('.');
			if (mid > -1) {
				if (mid < path.length() - 1) {
					ext = path.substring(mid + 1);
				}
			}
			if (!TextUtils.isEmpty(ext)) defaultExt = ext;
		}
		return defaultExt;
	}

	public static void writeFile(String path, byte[] bytes) {
		// Creates or overwrites the file; any failure is logged rather than thrown, so callers
		// cannot tell that it failed.
		try (FileOutputStream outputStream = new FileOutputStream(path)) {
			outputStream.write(bytes);
		} catch (Throwable e) {
			Logger.log(e);
		}
	}

	public static boolean isUrl(String path) {
		boolean isUrl = false;
		if (!TextUtils.isEmpty(path)) {
			if (path.startsWith("http://")) {
				isUrl = true;
			} else if (path.startsWith("https://")) {
				isUrl = true;
			} else if (path.startsWith("ftp://")) {
				isUrl = true;
			}
		}
		return isUrl;
	}

	public static String sanitizeFileName(String fileName) {
		if (fileName != null && fileName.length() > 0) {
			// Each listed symbol, dot, slash or whitespace becomes "_", e.g. "my file.txt" gives
			// "my_file_txt"; null or empty input is returned unchanged.
			String regEx = "[`\\\\~!@#\\$%\\^&\\*+=\\|\\{\\}:;\\,/\\.<>\\?·\\s]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(fileName);
			fileName = m.replaceAll("_").trim();
		}
		return fileName;
	}
}
