/*
 * Resolves storage directory paths for each DirType and caches them, and offers helpers to size,
 * create and recursively delete directories. getDirPath builds app-specific paths by recursing
 * into parent types, so resolving DT_SD_EXT_Cache_APK first resolves DT_SD_EXT_APP_Cache and then
 * DT_SD_EXT_APP. Each resolved path ends in a separator and is stored in dirCache by ordinal, so
 * later calls return it without touching the disk. The external card root comes from
 * readExternalVolumes, which scans the system vold.fstab file.
 */
package com.jalrovan.mumu.bean.util;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.jalrovan.mumu.bean.log.Logger;
import com.shuisili.android.library.AppGlobals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 目录相关.
 */
@SuppressWarnings("UnusedDeclaration")
public class DirUtils {
	/**
	 * One slot per DirType ordinal, DT_MAX included; an empty or null slot counts as unresolved,
	 * so its path is computed again on the next call.
	 */
	private static String[] dirCache = new String[DirType.DT_MAX.ordinal() + 1];
	/**
	 * Captured once at class load and ending in a separator, so names appended to it, like
	 * "Download", land inside it.
	 */
	private static final String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	/**
	 * Return the size of a directory in bytes
	 */
	public static long getDirSize(File dir) {
		// Sums file lengths recursively; each subdirectory also adds its own File.length value,
		// which the platform defines for directories. A null, missing or unlistable directory
		// gives 0.
		long size = 0;
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null)
				for (File file : files) {
					if (file.isFile()) {
						size += file.length();
					} else if (file.isDirectory()) {
						size += file.length();
						size += getDirSize(file);
					}
				}
		}
		return size;
	}

	public static String getDirPath(DirType dirType) {
		return getDirPath(dirType, true);
	}

	public static String getDirPath(DirType dirType, boolean autoCreate) {
		// A cached non-empty path returns at once, so autoCreate is ignored and a directory
		// deleted since then is not recreated.
		String dirPath = dirCache[dirType.ordinal()];
		if (!TextUtils.isEmpty(dirPath)) {
			Logger.log("DirUtils", "autoCreate: " + autoCreate + "; dirPath: " + dirPath);
			return dirPath;
		}

		dirPath = "";
		switch (dirType) {
			case DT_SD:
				dirPath = sdRoot;
				break;
			case DT_SD_EXT:
				String extFilePath = "";
				String[] split;
				try {
					// 读取sd卡挂载的系统配置文件
					ArrayList list = readExternalVolumes();
					// Uses the second dev_mount line and its third tab-separated field as the
					// mount point, e.g. fields "dev_mount", "sdcard", "/mnt/ext" give "/mnt/ext/";
					// fewer lines or fields leave the path empty.
					if (list != null && list.size() > 1) {
						split = ((String) list.get(1)).split("\t");
						if (split.length > 2) {
							extFilePath = split[2] + File.separator;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException returns an empty path, which is neither cached nor created.
					return "";
				}
				dirPath = extFilePath;
				break;
			case DT_SD_DOWNLOAD:
				dirPath = sdRoot + "Download";
				break;
			case DT_APP:
				ApplicationInfo info = AppGlobals.context.getApplicationInfo();
				dirPath = info.dataDir;
				break;
			case DT_SD_EXT_APP:
				String sdExt = getDirPath(DirType.DT_SD_EXT);
				// Falls back to the primary storage root when no external card path resolved, e.g.
				// sdRoot "/sd/" gives "/sd/MuMu", and the separator is added below.
				dirPath = !TextUtils.isEmpty(sdExt) ? sdExt : getDirPath(DirType.DT_SD);
				dirPath += "MuMu";
				break;
			case DT_SD_EXT_APP_LOG:
				// Parent lookups use the one-argument overload, so parent directories are created
				// on disk even when this call passes autoCreate false.
				dirPath = getDirPath(DirType.DT_SD_EXT_APP) + "Log";
				break;
			case DT_SD_EXT_APP_Img:
				dirPath = getDirPath(DirType.DT_SD_EXT_APP) + "Img";
				break;
			case DT_SD_EXT_APP_Video:
				dirPath = getDirPath(DirType.DT_SD_EXT_APP) + "Video";
				break;
			case DT_SD_EXT_APP_Voice:
				dirPath = getDirPath(DirType.DT_SD_EXT_APP) + "Voice";
				break;
			case DT_SD_EXT_APP_Cache:
				dirPath = getDirPath(DirType.DT_SD_EXT_APP) + "Cache";
				break;
			case DT_SD_EXT_Cache_Voice:
				dirPath = getDirPath(DirType.DT_SD_EXT_APP_Cache) + "Voice";
				break;
			case DT_SD_EXT_Cache_APK:
				dirPath = getDirPath(DirType.DT_SD_EXT_APP_Cache) + "APK";
				break;
			default:
				// Reached by DT_MAX, which returns an empty path that is neither cached nor
				// created.
				Logger.log("DirUtils", "dirtype error: " + dirType.getDesc());
				return dirPath;
		}

		// Ensures a trailing separator so child types can append names directly: "/sd/MuMu"
		// becomes "/sd/MuMu/", and DT_SD_EXT_APP_LOG then yields "/sd/MuMu/Log/".
		if (!TextUtils.isEmpty(dirPath) && !dirPath.endsWith(File.separator)) dirPath += File.separator;
		// Cached before creation is attempted, so the path stays cached even if mkdirs fails.
		dirCache[dirType.ordinal()] = dirPath;

		boolean mkDir = false;
		// mkDir stays false when creation is skipped; it is only logged, never returned.
		if (autoCreate) mkDir = mkDirs(dirPath);
		Logger.log("DirUtils", dirType.toString() + "; autoCreate: " + autoCreate + "; mkDir: " + mkDir + "; dirPath: " + dirPath);

		return dirPath;
	}

	//读取调用系统存储路径，共 SDCard 扩展 TFCard 使用
	private static ArrayList readExternalVolumes() throws IOException {
		// Builds the path <system root>/etc/vold.fstab; only lines starting with dev_mount are
		// kept, in file order.
		File vold_fstab = new File(Environment.getRootDirectory().getAbsoluteFile()
				+ File.separator
				+ "etc"
				+ File.separator
				+ "vold.fstab");
		BufferedReader reader = null;
		ArrayList list = new ArrayList();
		try {
			reader = new BufferedReader(new FileReader(vold_fstab));
			do {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				if (line.startsWith("dev_mount")) {
					list.add(line);
				}
			} while (true);
		} catch (Exception e) {
			// A missing or unreadable file is not reported; the lines read so far, possibly none,
			// are returned.
			if (reader != null) {
				reader.close();
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		list.trimToSize();
		return list;
	}

	public static void deleteDir(String dirPath, boolean containRootDir) {
		// The directory is emptied first because File.delete removes only empty directories; the
		// root itself is deleted only when containRootDir is true.
		clearDirContents(dirPath, containRootDir);
		if (containRootDir) {
			String rootDir = dirPath.toString();
			File curFile = new File(rootDir);
			curFile.delete();
		}
	}

	public static boolean mkDirs(String path) {
		boolean result = false;
		File f = new File(path);
		// Returns true when the path already exists, even as a regular file; otherwise returns the
		// result of mkdirs.
		if (!f.exists()) {
			result = f.mkdirs();
		} else {
			result = true;
		}
		return result;
	}

	public static void clearDirContents(String curDir, boolean containRootDir) {
		File curFile = new File(curDir);
		// Missing paths and plain files are ignored without error.
		if (!curFile.exists() || !curFile.isDirectory()) {
			return;
		}
		String[] tempList = curFile.list();
		if (null == tempList) {
			return;
		}
		for (String aTempList : tempList) {
			File temp = null;
			// Child paths are joined with or without an existing trailing separator, so "/a/" and
			// "/a" both give "/a/x".
			if (curDir.endsWith(File.separator)) {
				temp = new File(curDir + aTempList);
			} else {
				temp = new File(curDir + File.separator + aTempList);
			}
			if (temp.isFile()) {
				temp.delete();//删除文件
			}
			if (temp.isDirectory()) {
				// Subdirectories are emptied recursively, and deleteDir removes them only when
				// containRootDir is true; with false, nested folders remain but are left empty.
				clearDirContents(curDir + "/" + aTempList, containRootDir);
				deleteDir(curDir + "/" + aTempList, containRootDir);
			}
		}
	}
}
