/*
 * Classifies the active connection, read through the application's ConnectivityManager, as none,
 * Wi-Fi or one of two mobile kinds, and caches the answer in a static field.
 */
package com.evletix.intserv.PrisonService.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evletix.intserv.PrisonService.base.BaseApplication;

public class NetWorkUtils {

	public enum NetWorkType {
		NoNet, WIFI, CMWAP, CMNET;
	}

	/**
	 * Shared across calls; a connection type that is neither mobile nor Wi-Fi leaves the previous
	 * value in place.
	 */
	private static NetWorkType networkState;

	public static NetWorkType getAPNType() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo == null) {
			networkState = NetWorkType.NoNet;
		} else {
			int nType = netinfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = netinfo.getExtraInfo();
				// Extra info equal to "cmnet" in any case gives CMNET; any other or absent extra
				// info gives CMWAP.
				boolean isCMNet = extraInfo != null && extraInfo.toLowerCase().equals("cmnet");
				networkState = isCMNet ? NetWorkType.CMNET : NetWorkType.CMWAP;
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				networkState = NetWorkType.WIFI;
			}
		}
		return networkState;
	}

}
