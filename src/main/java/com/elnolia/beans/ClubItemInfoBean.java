/*
 * Data for one club row in a list: id, title, summary, picture, city and subscription state. It
 * carries the same subscription fields as the detail bean but no HTML body.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class ClubItemInfoBean implements Serializable{
	private int id;
	private String title;
	private String summary;
	private String pic;
	private String clubCity;
	/**0:不显示 1:未订阅 2:已订阅**/
	private int subscribe;
	/**订阅名**/
	private String clubSubscribeName;
	/**
	 * An int id that reads 0 until set.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getClubCity() {
		return clubCity;
	}
	public void setClubCity(String clubCity) {
		this.clubCity = clubCity;
	}
	public int getSubscribe() {
		return subscribe;
	}
	public void setSubscribe(int subscribe) {
		this.subscribe = subscribe;
	}
	public String getClubSubscribeName() {
		return clubSubscribeName;
	}
	public void setClubSubscribeName(String clubSubscribeName) {
		this.clubSubscribeName = clubSubscribeName;
	}
}
