/*
 * Checks connectivity through the system ConnectivityManager, either for the current default
 * network or for any known network.
 */
package com.telberel.myczproject.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络是否连接
 */
public class NetworkUtils {
	public static ConnectivityManager getConnectivity(Context context) {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}


	/**
	 * 判断当前终端是否连接到某一网络通道
	 * @return boolean
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getConnectivity(context).getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * 判断当前终端是否有任一网络通道已连接
	 * @return boolean
	 */
	public static boolean isAllConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
		boolean flag = false;
		// Stops at the first CONNECTED entry; an empty array leaves the flag false.
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
				flag = true;
				break;
			}
		}
		return flag;
	}
}
