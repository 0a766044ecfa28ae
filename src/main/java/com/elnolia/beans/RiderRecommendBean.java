/*
 * Recommended rider with a picture, a name and a link; it has the same fields as a rider list
 * entry, minus the first letter.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class RiderRecommendBean implements Serializable{
	private String pic;
	/**名称**/
	private String simple;
	private String hUrl;
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSimple() {
		return simple;
	}
	public void setSimple(String simple) {
		this.simple = simple;
	}
	public String getHUrl() {
		return hUrl;
	}
	public void setHUrl(String hUrl) {
		this.hUrl = hUrl;
	}
}
