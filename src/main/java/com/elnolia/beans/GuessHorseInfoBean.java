/*
 * One horse choice in a quiz: its number, rider name, horse name and summary, a recommendation
 * star count, and a client-only expanded flag.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class GuessHorseInfoBean implements Serializable{
	/**马号**/
	private int horseNumber;
	private String riderName;
	private String horseName;
	private String horseSummary;
	/**推荐星数**/
	private int recommend;
	/**是否展开, 仅客户端使用**/
	private boolean isexpend;
	public int getHorseNumber() {
		return horseNumber;
	}
	public void setHorseNumber(int horseNumber) {
		this.horseNumber = horseNumber;
	}
	public String getRiderName() {
		return riderName;
	}
	public void setRiderName(String riderName) {
		this.riderName = riderName;
	}
	public String getHorseName() {
		return horseName;
	}
	public void setHorseName(String horseName) {
		this.horseName = horseName;
	}
	public String getHorseSummary() {
		return horseSummary;
	}
	public void setHorseSummary(String horseSummary) {
		this.horseSummary = horseSummary;
	}
	public int getRecommend() {
		return recommend;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	/**
	 * The expanded flag defaults to false, so each entry starts collapsed.
	 */
	public boolean isexpend() {
		return isexpend;
	}
	public void setIsexpend(boolean isexpend) {
		this.isexpend = isexpend;
	}
}
