/*
 * Pairs a user id with an event id; both are ints that read 0 until set.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class EventConcernInfoBean implements Serializable{
	private int userId;
	private int eventId;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getEventId() {
		return eventId;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
}
