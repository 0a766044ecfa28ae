/*
 * Reply bean holding the ranking as users; Gson reads it from the JSON key userInfos, not
 * RankList.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class RankListBean extends OpeateInfo implements Serializable{
	private List<UserInfo> userInfos;

	public List<UserInfo> getRankList() {
		return userInfos;
	}

	public void setRankList(List<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}
	
}
