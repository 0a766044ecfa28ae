/*
 * Response wrapper for a list of club summaries plus the inherited status and message; the list is
 * null until set.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class ClubItemInfoAllBean extends OpeateInfo implements Serializable{
	private List<ClubItemInfoBean> clubItemInfos;

	public List<ClubItemInfoBean> getClubItemInfos() {
		return clubItemInfos;
	}

	public void setClubItemInfos(List<ClubItemInfoBean> clubItemInfos) {
		this.clubItemInfos = clubItemInfos;
	}
}
