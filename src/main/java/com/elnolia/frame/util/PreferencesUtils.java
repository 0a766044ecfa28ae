/*
 * Static typed readers and writers over one private preferences file named by PREFERENCE_NAME.
 * Each call reopens the file through the given context, and each write commits synchronously
 * before returning.
 */
package com.elnolia.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的SharedPreferences文件的读写
 */
public class PreferencesUtils {
	public static final String PREFERENCE_NAME = "elnolia";
	/** 登录用户信息(json) */
	public static final String PREFERENCE_KEY_LOGIN = "login_user";

	/**
	 * Every method goes through here, so all of them share the one file; MODE_PRIVATE limits it to
	 * this app.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	/**
	 * @return 不存在时为null
	 */
	public static String getString(Context context, String key) {
		// The null default lets callers tell a missing key apart from a stored value.
		return get(context).getString(key, null);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * defaultValue is returned only when the key is absent, not when a stored value is false.
	 */
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return get(context).getBoolean(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return get(context).getInt(key, defaultValue);
	}
}
