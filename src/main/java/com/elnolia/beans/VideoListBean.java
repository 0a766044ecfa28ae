/*
 * Serializable row of a video list: title, creation time, picture, summary and hUrl, all plain
 * strings with no logic.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class VideoListBean implements Serializable{
	private String title;
	/**
	 * Kept as text, so no date format is checked or converted.
	 */
	private String creatTime;
	private String pic;
	private String summary;
	private String hUrl;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	/**
	 * The accessors are spelled getHUrl/setHUrl for the field hUrl.
	 */
	public String getHUrl() {
		return hUrl;
	}
	public void setHUrl(String hUrl) {
		this.hUrl = hUrl;
	}
}
