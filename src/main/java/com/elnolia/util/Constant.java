/*
 * Defines product type codes and their display labels as two public, non-final static arrays.
 */
package com.elnolia.util;

public class Constant {

	/**
	 *首页商品类型及对应名称，productText 与 productType 按索引一一对应
	 */
	public static int[] productType={0, 1, 2,3,4, 5,6,7,8};
	/**
	 * Index 0 pairs type 0 with an empty label, and both arrays must stay the same length for
	 * index lookups to line up.
	 */
	public static String[] productText={"","会员卡", "马饲料", "马具","护理品","温血马","纯血马", "其他马","马周边"};

}
