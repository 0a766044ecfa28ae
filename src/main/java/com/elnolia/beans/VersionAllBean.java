/*
 * Reply wrapper that adds a VersionBean, named appInfo, to OpeateInfo's fields.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class VersionAllBean extends OpeateInfo implements Serializable{
	private VersionBean appInfo;

	public VersionBean getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(VersionBean appInfo) {
		this.appInfo = appInfo;
	}
}
