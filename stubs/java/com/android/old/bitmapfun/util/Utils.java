/*
 * Stand-in for the bitmapfun Utils the app was built with (not served by Maven Central): only the
 * member the app calls.
 */
package com.android.old.bitmapfun.util;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {
	/** The app's memory class in megabytes. */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
