/*
 * Serializable request holder for one user's guess on a football match: user id, match id,
 * handicap type id and the chosen result as text. It has plain getters and setters and does no
 * validation.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class GuessUserInfoInsertRequest implements Serializable{
	/**用户userId**/
	private int userId;
	/**足球赛盘ID**/
	private int guessId;
	/**盘口类型ID**/
	private int guessTypeId;
	/**竞猜的结果**/
	private String userGuessResult;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getGuessId() {
		return guessId;
	}
	public void setGuessId(int guessId) {
		this.guessId = guessId;
	}
	public int getGuessTypeId() {
		return guessTypeId;
	}
	public void setGuessTypeId(int guessTypeId) {
		this.guessTypeId = guessTypeId;
	}
	public String getUserGuessResult() {
		return userGuessResult;
	}
	public void setUserGuessResult(String userGuessResult) {
		this.userGuessResult = userGuessResult;
	}
	
	
}
