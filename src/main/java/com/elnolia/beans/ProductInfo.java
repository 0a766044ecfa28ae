/*
 * Product data: id, name, price, representative picture, a login-to-buy flag, summary, category,
 * and two packed strings for picture addresses and specification properties.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class ProductInfo implements Serializable{
	private int id;
	private String name;
	/**价格**/
	private int price;
	/**代表图片**/
	private String delegatePic;
	/**1:需要登录才能购买**/
	private int isBuy;
	private String summary;
	/**分类**/
	private int categoryId;
	/**图片, 格式为a || b**/
	private String pics;
	/**规格属性, 格式为title^content$title^content**/
	private String property;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Price is an int that reads 0 until set.
	 */
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getDelegatePic() {
		return delegatePic;
	}
	public void setDelegatePic(String delegatePic) {
		this.delegatePic = delegatePic;
	}
	/**
	 * 1 means login is needed to buy; every other value, including the unset 0, does not.
	 */
	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getPics() {
		return pics;
	}
	public void setPics(String pics) {
		this.pics = pics;
	}
	/**
	 * Example: the packed string Size^L$Color^Red holds two pairs, Size with L and Color with Red.
	 */
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
}
