/*
 * Response wrapper for one user and event pairing, plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class EventConcernInfoAllBean extends OpeateInfo implements Serializable{
	private EventConcernInfoBean eventConcernInfo;

	public EventConcernInfoBean getEventConcernInfo() {
		return eventConcernInfo;
	}

	public void setEventConcernInfo(EventConcernInfoBean eventConcernInfo) {
		this.eventConcernInfo = eventConcernInfo;
	}
}
