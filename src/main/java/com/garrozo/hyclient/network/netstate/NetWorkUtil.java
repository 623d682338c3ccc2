/*
 * Answers connectivity questions from ConnectivityManager's active network: isNetworkConnected
 * accepts any connected type, and isLanConnected accepts only Ethernet. Both return false when
 * there is no active network.
 */
package com.garrozo.hyclient.network.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtil {

	public enum netType {
		wifi, ethernet, mobile, noneNet
	}

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前连接是否为有线网络
	 */
	public static boolean isLanConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A connected Wi-Fi or mobile network yields false here.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_ETHERNET;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}
}
