/*
 * Reply wrapper that adds one UserInfo to OpeateInfo's fields; it is null until set.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class UserInfoResult extends OpeateInfo implements Serializable{
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
