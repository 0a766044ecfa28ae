/*
 * Sets up app-wide services once per process, before any screen opens: the image loader with its
 * default configuration, and push messaging with debug logging off. It also holds the update
 * download address and a downloading flag that DownloadService clears.
 */
package com.elnolia;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

public class ElnoliaApplication extends Application {
	/** 新版本下载地址, 启动DownloadService前设定 */
	public static String downloadUrl;
	/** 是否正在下载 */
	private boolean isDownload;

	@Override
	public void onCreate() {
		super.onCreate();
		// Every later ImageLoader.getInstance() call in the screens relies on this init having
		// already run.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}
