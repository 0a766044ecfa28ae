/*
 * Data for one news row: id, a picture-news flag, title, picture, author, subscription state,
 * summary, an external link and a news address.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class NewsListBean implements Serializable{
	private int id;
	/**是否图片新闻**/
	private boolean isPicNew;
	private String title;
	private String pic;
	/**作者, 即订阅名**/
	private String author;
	/**0:不显示 1:未订阅 2:已订阅**/
	private int subscribe;
	private String summary;
	/**外部链接**/
	private String browse;
	private String newsUrl;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Named getIsPicNew rather than isPicNew, so bean introspection sees a property called
	 * isPicNew.
	 */
	public boolean getIsPicNew() {
		return isPicNew;
	}
	public void setIsPicNew(boolean isPicNew) {
		this.isPicNew = isPicNew;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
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
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getBrowse() {
		return browse;
	}
	public void setBrowse(String browse) {
		this.browse = browse;
	}
	public String getNewsUrl() {
		return newsUrl;
	}
	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
}
