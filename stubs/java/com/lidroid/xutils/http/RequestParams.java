/*
 * Stand-in for xUtils 2's RequestParams written for this project: headers,
 * query-string parameters, a body entity and files for HttpUtils.send.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class RequestParams {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, String> queryStringParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.put(name, value);
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getQueryStringParams() {
		return queryStringParams;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
