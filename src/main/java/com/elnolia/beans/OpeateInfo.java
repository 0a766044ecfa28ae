/*
 * Base of every response wrapper here, holding a status code and a message. Status reads 0 until
 * set, so a reply without a status counts as a failure.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class OpeateInfo implements Serializable{
	/**1:成功 0:失败**/
	private int status;
	/**返回信息**/
	private String message;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
