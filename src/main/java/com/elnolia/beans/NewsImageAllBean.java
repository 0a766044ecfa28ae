/*
 * Response wrapper for one image news item plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class NewsImageAllBean extends OpeateInfo implements Serializable{
	private NewImageBean newInfo;

	public NewImageBean getNewInfo() {
		return newInfo;
	}

	public void setNewInfo(NewImageBean newInfo) {
		this.newInfo = newInfo;
	}
}
