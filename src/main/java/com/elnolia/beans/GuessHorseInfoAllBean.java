/*
 * Response wrapper for the list of horses in a quiz plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class GuessHorseInfoAllBean extends OpeateInfo implements Serializable{
	private List<GuessHorseInfoBean> guessHorseInfos;

	public List<GuessHorseInfoBean> getGuessHorseInfos() {
		return guessHorseInfos;
	}

	public void setGuessHorseInfos(List<GuessHorseInfoBean> guessHorseInfos) {
		this.guessHorseInfos = guessHorseInfos;
	}
}
