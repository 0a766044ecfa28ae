/*
 * Response wrapper for recommended horses plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class HorseRecommendAllBean extends OpeateInfo implements Serializable{
	private List<HorseRecommendBean> horseInfos;

	public List<HorseRecommendBean> getHorseInfos() {
		return horseInfos;
	}

	public void setHorseInfos(List<HorseRecommendBean> horseInfos) {
		this.horseInfos = horseInfos;
	}
}
