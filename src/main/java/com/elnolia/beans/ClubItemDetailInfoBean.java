/*
 * Serializable data for one club's detail page: picture, title, provider, city, subscription state
 * and label, and the HTML body that ClubDetailFragment renders.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class ClubItemDetailInfoBean implements Serializable{
	private String pic;
	private String title;
	private String clubProvider;
	private String clubCity;
	/**0:不显示 1:未订阅 2:已订阅**/
	private int subscribe;
	/**订阅名**/
	private String clubSubscribeName;
	/**详情html**/
	private String appContent;
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getClubProvider() {
		return clubProvider;
	}
	public void setClubProvider(String clubProvider) {
		this.clubProvider = clubProvider;
	}
	public String getClubCity() {
		return clubCity;
	}
	public void setClubCity(String clubCity) {
		this.clubCity = clubCity;
	}
	/**
	 * Holds 0, 1 or 2 as listed on the field; any other value passes through unchecked.
	 */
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
	public String getAppContent() {
		return appContent;
	}
	/**
	 * ClubDetailFragment shows a null body as an empty page.
	 */
	public void setAppContent(String appContent) {
		this.appContent = appContent;
	}
}
