/*
 * Reads the Wi-Fi MAC address from the system WifiManager and falls back to a fixed default
 * string.
 */
package com.jalrovan.mumu.bean.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalrovan.mumu.bean.log.Logger;
import com.shuisili.android.library.AppGlobals;

public class DeviceUtils {
	private static final String defMac = "00:00:00:00:00:00";

	/**
	 * 获取MAC地址，获取失败或格式不符时返回默认值。
	 */
	public static String getMacAddress2() {
		try {
			WifiManager wifi = (WifiManager) AppGlobals.context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String macAddress = info.getMacAddress();
			// Only six colon-separated hex pairs such as 0A:1b:2C:3d:4E:5f are accepted; any other
			// form, and any exception such as a null address, yields the default.
			if (macAddress.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
				return macAddress;
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return defMac;
	}
}
