/*
 * Stand-in for the view injector of xUtils 2 (com.lidroid.xutils, not served by any registry).
 * xUtils binds the fields and handlers of an activity that carry its view annotations; no class
 * of this project carries one, so there is nothing to bind and inject leaves the activity as it is.
 */
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils
{
	public static void inject(Activity activity)
	{
	}
}
