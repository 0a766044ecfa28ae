/*
 * Response wrapper for a list of events plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class EventInfoAllBean extends OpeateInfo implements Serializable{
	private List<EventInfoBean> eventInfos;

	public List<EventInfoBean> getEventInfos() {
		return eventInfos;
	}

	public void setEventInfos(List<EventInfoBean> eventInfos) {
		this.eventInfos = eventInfos;
	}
}
