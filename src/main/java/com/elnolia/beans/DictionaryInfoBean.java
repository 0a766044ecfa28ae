/*
 * A single string value, shown as the cell text by HotSearchAdapter.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class DictionaryInfoBean implements Serializable{
	private String value;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
