/*
 * Kinds of directory that DirUtils resolves; each carries a readable description, and its ordinal
 * is the index into DirUtils' path cache.
 */
package com.jalrovan.mumu.bean.util;

/**
 * 目录类型定义.
 */
public enum DirType {
	DT_SD("SD卡目录"),
	DT_SD_EXT("外置SD卡目录"),
	DT_SD_DOWNLOAD("SD卡下载目录"),
	DT_APP("App的目录"),

	DT_SD_EXT_APP("外置SD卡App目录"),
	DT_SD_EXT_APP_Voice("外置SD卡App下的声音目录"),
	DT_SD_EXT_APP_Img("外置SD卡App下的图片目录"),
	DT_SD_EXT_APP_Video("外置SD卡App下的视频目录"),
	DT_SD_EXT_APP_LOG("外置SD卡Log目录"),

	DT_SD_EXT_APP_Cache("外置SD卡Cache目录"),
	DT_SD_EXT_Cache_APK("外置SD卡Cache下的APK目录"),
	DT_SD_EXT_Cache_Voice("外置SD卡Cache下的声音目录"),

	/**
	 * DT_MAX must stay last, because DirUtils sizes its cache from its ordinal and resolves it to
	 * no path.
	 */
	DT_MAX("目录类型最大值，无有效目录");

	private String desc;

	DirType(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public String toString() {
		return "desc: " + desc;
	}
}
