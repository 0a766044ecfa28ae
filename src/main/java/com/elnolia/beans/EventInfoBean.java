/*
 * Data for one event: id, creation time, name, picture, title, summary, whether its quiz has
 * ended, follow state and a link address hUrl.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class EventInfoBean implements Serializable{
	private int id;
	private String creatTime;
	private String eventName;
	private String pic;
	private String title;
	private String summary;
	/**竞猜是否结束**/
	private boolean isEnd;
	/**0:都不显示 1:未关注 2:已关注**/
	private int concern;
	private String hUrl;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public String getEventName() {
		return eventName;
	}
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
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
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	/**
	 * The getter is isEnd and the setter setEnd, so bean introspection sees a property named end,
	 * not isEnd.
	 */
	public boolean isEnd() {
		return isEnd;
	}
	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
	/**
	 * Holds 0, 1 or 2 as listed on the field; any other value passes through unchecked.
	 */
	public int getConcern() {
		return concern;
	}
	public void setConcern(int concern) {
		this.concern = concern;
	}
	/**
	 * Spelled getHUrl for field hUrl.
	 */
	public String getHUrl() {
		return hUrl;
	}
	public void setHUrl(String hUrl) {
		this.hUrl = hUrl;
	}
}
