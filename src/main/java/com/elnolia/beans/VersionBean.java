/*
 * Serializable pair of a current version string and a download address, both kept as plain text
 * with no parsing or checks.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class VersionBean implements Serializable{
	/**当前版本**/
	private String currentVersion;
	/**下载地址**/
	private String url;
	public String getCurrentVersion() {
		return currentVersion;
	}
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
