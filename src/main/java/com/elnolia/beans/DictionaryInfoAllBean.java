/*
 * Response wrapper for a list of one-value dictionary entries, which HotSearchAdapter shows as
 * cells.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class DictionaryInfoAllBean extends OpeateInfo implements Serializable{
	private List<DictionaryInfoBean> dictionaryInfos;

	public List<DictionaryInfoBean> getDictionaryInfos() {
		return dictionaryInfos;
	}

	public void setDictionaryInfos(List<DictionaryInfoBean> dictionaryInfos) {
		this.dictionaryInfos = dictionaryInfos;
	}
}
