/*
 * Reply bean holding an order list; with Gson the JSON key is the field name goodsOrderUserInfos,
 * not the OrderList accessor name.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class OrderListBean extends OpeateInfo implements Serializable{
	private List<OrderInfo> goodsOrderUserInfos;

	public List<OrderInfo> getOrderList() {
		return goodsOrderUserInfos;
	}

	public void setOrderList(List<OrderInfo> goodsOrderUserInfos) {
		this.goodsOrderUserInfos = goodsOrderUserInfos;
	}
	
	
}
