/*
 * Plain stand-in for the push service's TagAliasCallback, written for this
 * project: told the result of JPushInterface.setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
