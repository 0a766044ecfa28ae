/*
 * Response wrapper for a list of quizzes plus the inherited status and message.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class GuessListAllBean extends OpeateInfo implements Serializable{
	private List<GuessListBean> guessInfos;

	public List<GuessListBean> getGuessInfos() {
		return guessInfos;
	}

	public void setGuessInfos(List<GuessListBean> guessInfos) {
		this.guessInfos = guessInfos;
	}
}
