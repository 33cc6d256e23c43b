/*
 * Stand-in for the log helper of xUtils 2 (com.lidroid.xutils, not served by any registry):
 * debug and error lines go to Android's log under the tag "xUtils".
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils
{
	private static final String TAG = "xUtils";

	public static void d(String content)
	{
		Log.d(TAG, String.valueOf(content));
	}

	public static void e(String content)
	{
		Log.e(TAG, String.valueOf(content));
	}
}
