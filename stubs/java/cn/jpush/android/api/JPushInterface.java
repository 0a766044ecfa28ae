/*
 * Plain stand-in for the push service, written for this project: no push
 * connection; setAliasAndTags answers success (code 0) at once, and the
 * action names are the ones the app's push receiver listens to.
 */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}
}
