/*
 * Image news content: picture addresses and their captions, each packed into a single string with
 * double-bar separators.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class NewImageBean implements Serializable{
	/**图片, ||分隔**/
	private String picXx;
	/**图片说明, ||分隔**/
	private String picSummaryXx;
	public String getPicXx() {
		return picXx;
	}
	public void setPicXx(String picXx) {
		this.picXx = picXx;
	}
	public String getPicSummaryXx() {
		return picSummaryXx;
	}
	public void setPicSummaryXx(String picSummaryXx) {
		this.picSummaryXx = picSummaryXx;
	}
}
