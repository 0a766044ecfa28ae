/*
 * Response wrapper for recommended riders plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class RiderRecommendAllBean extends OpeateInfo implements Serializable{
	private List<RiderRecommendBean> riderInfos;

	public List<RiderRecommendBean> getRiderInfos() {
		return riderInfos;
	}

	public void setRiderInfos(List<RiderRecommendBean> riderInfos) {
		this.riderInfos = riderInfos;
	}
}
