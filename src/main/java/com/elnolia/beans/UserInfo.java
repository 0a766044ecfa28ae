/*
 * Serializable user record with plain accessors and no logic. It holds an id, a login token,
 * account and display names, a head-image address, two point totals and a consecutive sign-in
 * count. It also holds profile fields: year, sex, city, mail, phone and summary.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class UserInfo implements Serializable{
	/**
	 * Fields hold the JVM defaults (0 or null) until set. Keep the field names stable, because the
	 * test login helper fills this class from JSON through Gson, which matches keys to field
	 * names.
	 */
	private int id;
	/**登录令牌, 请求头token-x**/
	private String token;
	/**账号**/
	private String accountName;
	private String userName;
	/**头像地址**/
	private String head;
	/**积分**/
	private int integral;
	/**竞猜积分**/
	private int integralGuess;
	/**连续签到天数**/
	private int signDay;
	/**
	 * Plain int; no setter here checks a range.
	 */
	private int year;
	/**1男 0女**/
	private int sex;
	private String city;
	private String mail;
	private String phone;
	private String summary;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getIntegralGuess() {
		return integralGuess;
	}
	public void setIntegralGuess(int integralGuess) {
		this.integralGuess = integralGuess;
	}
	public int getSignDay() {
		return signDay;
	}
	public void setSignDay(int signDay) {
		this.signDay = signDay;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getSex() {
		return sex;
	}
	/**
	 * Any int is accepted; the 1/0 meaning in the field comment is not enforced.
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
