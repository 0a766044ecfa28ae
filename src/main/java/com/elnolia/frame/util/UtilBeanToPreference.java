/*
 * Saves a UserInfo in preferences as Gson JSON under a caller-chosen key and reads it back.
 * Storing null writes an empty string, which the reader turns back into null.
 */
package com.elnolia.frame.util;

import android.content.Context;

import com.elnolia.beans.UserInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

public class UtilBeanToPreference {

	public static void setLoginBeanToPreferences(Context context, UserInfo bean, String key) {
		if (bean == null) {
			PreferencesUtils.putString(context, key, "");
		}else{
			String value = new Gson().toJson(bean);
			PreferencesUtils.putString(context, key, value);
		}
	}
	
	public static UserInfo getLoginBeanFromPreferences(Context context, String key) {
		UserInfo bean = null;
		String result = PreferencesUtils.getString(context, key);
		// When the stored text counts as empty, null is returned and Gson is never called.
		if(!NormalUtil.isEmpty(result)) {
			bean = new Gson().fromJson(result, UserInfo.class);
			LogUtils.i("getLoginBeanFromPreferences:bean");
		} else {
			LogUtils.i("getLoginBeanFromPreferences:null");
		}
		return bean;
	}
}
