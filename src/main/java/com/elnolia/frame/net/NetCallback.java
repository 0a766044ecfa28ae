/*
 * Subclasses must implement the success and failure hooks; onStart and onLoading do nothing by
 * default, so overriding them is optional.
 */
package com.elnolia.frame.net;

import com.lidroid.xutils.exception.HttpException;

/**
 * HttpUtil的回调: onSuccess收到转化后的实体, onFailure收到错误和提示信息
 */
public abstract class NetCallback {
	public abstract void onSuccess(Object result);

	public abstract void onFailure(HttpException error, String msg);

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}
}
