/*
 * Validates a tag or alias against an anchored character-class regex; null and empty strings fail.
 */
package com.elnolia.util;

import java.util.regex.Pattern;

public class ExampleUtil {
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	/**
	 * 校验Tag Alias: 只能是数字,英文字母,中文和_!@#$&*+=.|
	 */
	public static boolean isValidTagAndAlias(String s) {
		return s != null && TAG_ALIAS.matcher(s).matches();
	}
}
