/*
 * String check that treats null and zero-length as empty; whitespace-only text counts as
 * non-empty.
 */
package com.elnolia.frame.util;

public class NormalUtil {
	/**
	 * @return null或""时为true
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
