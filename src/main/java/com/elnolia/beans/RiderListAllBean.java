/*
 * Response wrapper for the rider list plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class RiderListAllBean extends OpeateInfo implements Serializable{
	private List<RiderListBean> riderInfos;

	public List<RiderListBean> getRiderInfos() {
		return riderInfos;
	}

	public void setRiderInfos(List<RiderListBean> riderInfos) {
		this.riderInfos = riderInfos;
	}
}
