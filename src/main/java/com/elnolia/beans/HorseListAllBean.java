/*
 * Response wrapper for the horse list plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class HorseListAllBean extends OpeateInfo implements Serializable{
	private List<HorseListBean> horseInfos;

	public List<HorseListBean> getHorseInfos() {
		return horseInfos;
	}

	public void setHorseInfos(List<HorseListBean> horseInfos) {
		this.horseInfos = horseInfos;
	}
}
