/*
 * Reply bean holding one UserHeadInfo; Gson reads it from the JSON key userHeadInfo, the field
 * name.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class UserHeadInfoResult extends OpeateInfo implements Serializable{
	private UserHeadInfo userHeadInfo;

	public UserHeadInfo getHeadInfo() {
		return userHeadInfo;
	}

	public void setHeadInfo(UserHeadInfo userHeadInfo) {
		this.userHeadInfo = userHeadInfo;
	}
	
}
