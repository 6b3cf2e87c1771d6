/*
 * Checks whether the active network is connected, with a variant that shows a string-resource
 * toast when offline.
 */
package com.jx.android.city.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jx.android.city.R;

public class NetworkUtils {

	private static String TAG = "NetWorkHelper";

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				// Connected and available must both be true; a null context or no active network
				// gives false.
				return activeNetInfo.isConnected()
						&& activeNetInfo.isAvailable();
			}
		}
		Log.i("aaa", "isActiveNetworkConnected = false");
		return false;
	}

	/**
	 * 检查网络是否可用，不可用时提示，可用时返回true
	 */
	public static Boolean checkNetworkWithToast(Context context) {
		// Returns false when offline and also when any exception occurs, because the exception is
		// swallowed.
		Boolean flag = false;
		try {
			if (isNetworkConnected(context)) {
				flag = true;
			} else {
				String haveNoNetMsg = context.getResources().getString(
						R.string.strings_alarm_dialog_without_network);
				ToastUtils.showToast(context, haveNoNetMsg);
			}
		} catch (Exception e) {

		}
		return flag;
	}

}
