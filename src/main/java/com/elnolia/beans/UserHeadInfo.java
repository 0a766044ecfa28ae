/*
 * Serializable holder for one head-image address, exposed through a getter and setter.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class UserHeadInfo implements Serializable{
	/**头像地址**/
	private String head;
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
}
