/*
 * Stand-in for xUtils 2's HttpException written for this project: the error
 * HttpUtils hands to RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException() {
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
