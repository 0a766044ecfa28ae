/*
 * Stand-in for xUtils 2's LogUtils written for this project: logs through
 * android.util.Log under one tag.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
