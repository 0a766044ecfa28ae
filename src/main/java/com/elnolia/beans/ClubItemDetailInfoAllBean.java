/*
 * Response wrapper for one club's detail, with the status and message inherited from OpeateInfo.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class ClubItemDetailInfoAllBean extends OpeateInfo implements Serializable{
	private ClubItemDetailInfoBean clubItemDetailInfo;

	public ClubItemDetailInfoBean getClubItemDetailInfo() {
		return clubItemDetailInfo;
	}

	public void setClubItemDetailInfo(ClubItemDetailInfoBean clubItemDetailInfo) {
		this.clubItemDetailInfo = clubItemDetailInfo;
	}
}
