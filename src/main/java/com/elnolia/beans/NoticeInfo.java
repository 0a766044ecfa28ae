/*
 * One notice: id, title, text kept in the field named context, creation time as a string, and a
 * client-only expanded flag.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class NoticeInfo implements Serializable{
	private int id;
	private String title;
	/**通知内容**/
	private String context;
	private String createTime;
	/**是否展开, 仅客户端使用**/
	private boolean expand;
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
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Reads false until set, so each notice starts collapsed; note the getter is named getExpand
	 * rather than isExpand.
	 */
	public boolean getExpand() {
		return expand;
	}
	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
