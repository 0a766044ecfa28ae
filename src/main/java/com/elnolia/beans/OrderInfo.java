/*
 * Order data: goods id, count, points used, amount, consignee, phone, address, message, plus a
 * picture, name and summary under the same names as in ProductInfo.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class OrderInfo implements Serializable{
	/**
	 * The id of the goods being ordered.
	 */
	private int goodsId;
	/**数量**/
	private int count;
	/**使用积分**/
	private int integral;
	/**金额**/
	private int amount;
	/**收货人**/
	private String consignee;
	private String phone;
	private String address;
	/**留言**/
	private String message;
	/**
	 * These three fields share their names with ProductInfo's delegatePic, name and summary.
	 */
	private String delegatePic;
	private String name;
	private String summary;
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	/**
	 * Count, points and amount are plain ints that read 0 until set and are never checked against
	 * one another here.
	 */
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDelegatePic() {
		return delegatePic;
	}
	public void setDelegatePic(String delegatePic) {
		this.delegatePic = delegatePic;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
