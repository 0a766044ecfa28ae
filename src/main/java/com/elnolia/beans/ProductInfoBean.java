/*
 * Reply bean holding one product; Gson reads it from the JSON key goodsInfo, the field name.
 */
package com.elnolia.beans;

import java.io.Serializable;

public class ProductInfoBean extends OpeateInfo implements Serializable{
	private ProductInfo goodsInfo;

	public ProductInfo getProductInfo() {
		return goodsInfo;
	}

	public void setProductInfo(ProductInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	
}
