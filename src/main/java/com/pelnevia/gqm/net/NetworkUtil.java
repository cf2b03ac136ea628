package com.pelnevia.gqm.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Type of the active network connection.
 */
public class NetworkUtil {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_MOBILE = 1;
	/**
	 * WifiLocateTask tests for 7 before it checks that the Wi-Fi reaches the internet.
	 */
	public static final int TYPE_WIFI = 7;

	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}
}
