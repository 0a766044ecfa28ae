/*
 * Response wrapper for a list of news rows plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class NewsListAllBean extends OpeateInfo implements Serializable{
	private List<NewsListBean> newInfos;

	public List<NewsListBean> getNewInfos() {
		return newInfos;
	}

	public void setNewInfos(List<NewsListBean> newInfos) {
		this.newInfos = newInfos;
	}
}
