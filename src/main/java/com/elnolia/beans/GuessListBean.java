/*
 * One quiz in a list: id, name, start time kept as a string, and whether it has ended.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class GuessListBean implements Serializable{
	private int id;
	private String name;
	private String startTime;
	/**竞猜是否结束**/
	private boolean isEnd;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * isEnd and setEnd give bean introspection a property named end.
	 */
	public boolean isEnd() {
		return isEnd;
	}
	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
}
