/*
 * Reply bean holding a product list; with Gson the JSON key is goodsInfos, the field name, not
 * ProductList.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class ProductListBean extends OpeateInfo implements Serializable{
	private List<ProductInfo> goodsInfos;

	public List<ProductInfo> getProductList() {
		return goodsInfos;
	}

	public void setProductList(List<ProductInfo> goodsInfos) {
		this.goodsInfos = goodsInfos;
	}
	
}
