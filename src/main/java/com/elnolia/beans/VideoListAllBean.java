/*
 * Reply wrapper that adds a list of VideoListBean rows to OpeateInfo's fields; the getter returns
 * the same list reference that was set.
 */
package com.elnolia.beans;

import java.io.Serializable;
import java.util.List;

public class VideoListAllBean extends OpeateInfo implements Serializable{
	private List<VideoListBean> videoInfos;

	public List<VideoListBean> getVideoInfos() {
		return videoInfos;
	}

	public void setVideoInfos(List<VideoListBean> videoInfos) {
		this.videoInfos = videoInfos;
	}
}
