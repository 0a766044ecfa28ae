/*
 * Reply bean holding a notice list; with Gson the JSON key is the field name noticeInfos, not the
 * accessor name.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class NoticeListBean extends OpeateInfo implements Serializable{
	private List<NoticeInfo> noticeInfos;

	public List<NoticeInfo> getNoticeList() {
		return noticeInfos;
	}

	public void setNoticeList(List<NoticeInfo> noticeInfos) {
		this.noticeInfos = noticeInfos;
	}
}
