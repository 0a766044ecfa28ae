/*
 * Feedback form data: the sender's user id, the feedback text kept in the field named context, and
 * mail and phone contact details.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class FeedbackInfo implements Serializable{
	/**未登录为0**/
	private int userId;
	/**反馈内容**/
	private String context;
	private String mail;
	private String phone;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
