/*
 * Sends signed HTTP requests through the activity's HttpUtils client and decodes the JSON replies
 * with Gson into a class the caller supplies. The get, post, put and delete methods all call
 * handleHttp. It sets a timestamp-x header and a verify-x signature built by requestParams from
 * sorted parameter values, and adds token-x when a login record is stored. POST and PUT send the
 * parameters as a JSON body, and GET and DELETE send them as query parameters. upload skips the
 * signature and sends only the token. Replies must be non-empty, carry status 1 and decode to a
 * non-null object before NetCallback.onSuccess runs; other results go to onFailure, which forwards
 * only when a callback is given.
 */
package com.elnolia.frame.net;

import com.elnolia.beans.UserInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最终请求参数为
 * header:
 * 		timestamp-x 时间戳,10位秒数
 * 		verify-x 验证 MD5(域名host+请求参数所有参数串+密钥) 注意 请求参数需进行字母顺序排序
 * 			例如:
 * 			域名host:api.app.example
 * 			请求参数字段:body(put、post请求form的json结构),timestamp(请求header中timestamp-x时间戳值,保证相同请求每次header携带验证verify-值不一样)
 * 			参数值 json串,10位时间戳串
 * 			密钥:YOUR_APP_SECRET
 * 		token-x 验证无权访问
 * 			用户个人端没有token-x字段只获取参数内容,不涉及更新操作
 * 			用户个人端有token-x字段可获取或操作信息
 * 			例如:
 * 			 用户登录、注册 请求头内没有TK
 * 			 删除登陆状态 需要TK
 * 	举例:
 * 	取最新横幅 业务逻辑
 * 	get请求：
 * 		http://localhost:8080/linkage/front/banner.json?bannerType=test
 * 	  	timestamp:12345: 时间戳，10位秒数
 * 	  	密钥:YOUR_APP_SECRET
 * 	  	域名host:api.app.example
 * 	  	接口单独参数:bannerType
 * 	  	HEADER请求verify-: MD5(api.app.example+test+12345+YOUR_APP_SECRET)
 *  post/put请求
 *  	http://localhost:8080/linkage/member/login.json
 *  	域名host:api.app.example
 *  	接口参数:key/value
 *  	timestamp:12345: 时间戳，10位秒数
 * 	  	密钥:YOUR_APP_SECRET
 * 	  	json字符串:"jsonStr"
 * 	请求头header参数:
 * 		timestamp-x:12345
 * 		verify-x: MD5(api.app.example+jsonStr+12345+YOUR_APP_SECRET)
 *
 */
public class HttpUtil {
	/**
	 * 密钥
	 */
	private static final String APPPASSWORD = "YOUR_APP_SECRET";// 公共密钥
	/**
	 * 域名host
	 */
	private static final String APPCODE = "api.app.example";
	/**
	 * 时间戳参数
	 */
	private static final String TIMESTAMP_PARAM = "timestamp";
	/**
	 * body参数
	 */
	private static final String BODY_PARAM = "body";
	/**
	 * header验证参数
	 */
	private static final String VERIFY_PARAM = "verify";
	/**
	 * header时间戳参数
	 */
	private static final String HEAD_TIMESTAMP = "timestamp-x";
	/**
	 * headreToken参数
	 */
	private static final String HEAD_TOKEN = "token-x";
	/**
	 * headre验证参数
	 */
	private static final String HEAD_VERIFY = "verify-x";

	/**
	 * Builds the verify-x value: the host constant, then only the map's values in ascending key
	 * order (keys are not included), then the secret, joined and passed to
	 * Md5Utils.generatePassword. For a GET with bannerType=test at timestamp 12345 the keys sort
	 * as bannerType, timestamp, so the input is host + test + 12345 + secret. Renaming a key can
	 * change the order and so the signature.
	 */
	private static String requestParams(SortedMap<String, String> parameters) {
		StringBuffer temp = new StringBuffer();
		temp.append(APPCODE); // 域名host放第一位
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			temp.append(parameter.getValue());
		}
		temp.append(APPPASSWORD); // 密钥放最后
		LogUtils.e(Md5Utils.generatePassword(temp.toString()));
		return Md5Utils.generatePassword(temp.toString());
	}

	private String requestQuery() {
		Map<String, String> pathMaps = new HashMap<String, String>();
		Map<String, String> paramMaps = new HashMap<String, String>();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put(TIMESTAMP_PARAM, "请求header中timestamp-x时间戳值");
		Iterator<Map.Entry<String, String>> iterator = pathMaps.entrySet()
				.iterator();
		Map.Entry<String, String> entry = null;
		while (iterator.hasNext()) {
			entry = iterator.next();
			treeMap.put(entry.getKey(), entry.getValue());
		}
		iterator = paramMaps.entrySet().iterator();
		while (iterator.hasNext()) {
			entry = iterator.next();
			treeMap.put(entry.getKey(), entry.getValue());
		}
		return requestParams(treeMap);
	}

	private String requestBody() {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put(BODY_PARAM, "put、post请求form的json结构");
		treeMap.put(TIMESTAMP_PARAM, "请求header中timestamp-x时间戳值");
		return requestParams(treeMap);
	}

	/**
	 * Each verb method only fixes the HTTP method and calls handleHttp; paramMaps, c and back mean
	 * the same in all four.
	 */
	public static <T> void get(BaseActivity context,
			String url, TreeMap<String, String> paramMaps, Class<T> c,
			NetCallback back) {
		handleHttp(context, HttpRequest.HttpMethod.GET, url, paramMaps, c, back);
	}

	public static <T> void post(BaseActivity context,
			String url, TreeMap<String, String> paramMaps, Class<T> c,
			NetCallback back) {
		handleHttp(context, HttpRequest.HttpMethod.POST, url, paramMaps, c, back);
	}

	public static <T> void put(BaseActivity context,
			String url, TreeMap<String, String> paramMaps, Class<T> c,
			NetCallback back) {
		handleHttp(context, HttpRequest.HttpMethod.PUT, url, paramMaps, c, back);
	}

	public static <T> void delete(BaseActivity context,
			String url, TreeMap<String, String> paramMaps, Class<T> c,
			NetCallback back) {
		handleHttp(context, HttpRequest.HttpMethod.DELETE, url, paramMaps, c, back);
	}

	/**
	 * 所有请求方式都通过此方法来请求网络
	 */
	@SuppressWarnings("unchecked")
	private static <T> void handleHttp(final BaseActivity context,
			HttpRequest.HttpMethod method, String url, TreeMap<String, String> paramMaps,
			final Class<T> c, final NetCallback back) {
		// paramMaps must not be null for any verb, since both branches iterate it. An HttpMethod
		// other than the four below falls through both branches and is sent with no headers, query
		// or body.
		RequestParams params = new RequestParams();
		// One timestamp feeds both the timestamp-x header and the signature input, so the two
		// always agree within a request.
		String timestamp = getTimestamp();
		// POST and PUT sign the exact body text: the sorted keys body and timestamp give host +
		// body + timestamp + secret, e.g. host + {"name":"a"} + 12345 + secret.
		if (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT) {
			params.addHeader(HEAD_TIMESTAMP, timestamp);
			params.addHeader("content-type","application/json; encoding=utf-8");
			String body = hashMapToJson(paramMaps);
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put(BODY_PARAM, body);
			treeMap.put(TIMESTAMP_PARAM, timestamp);
			params.addHeader(HEAD_VERIFY, requestParams(treeMap));
			// token-x is added only when a login record is stored; without one the request goes
			// out with timestamp and signature only.
			UserInfo loginUser = UtilBeanToPreference.getLoginBeanFromPreferences(context,PreferencesUtils.PREFERENCE_KEY_LOGIN);
			if (loginUser != null)
				params.addHeader(HEAD_TOKEN, loginUser.getToken());
			try {

				// The entity is built from the same body string that was signed, so the sent text
				// equals the signed text. UTF-8 is a charset every Java runtime must support.
				StringEntity stringEntity = new StringEntity(body, "UTF-8");
				params.setBodyEntity(stringEntity);
			} catch (UnsupportedEncodingException e1) {

				e1.printStackTrace();
			}
		} else if (method == HttpRequest.HttpMethod.GET || method == HttpRequest.HttpMethod.DELETE) {
			params.addHeader(HEAD_TIMESTAMP, timestamp);
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			Iterator<Map.Entry<String, String>> iterator = paramMaps.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				treeMap.put(entry.getKey(), entry.getValue());
				params.addQueryStringParameter(entry.getKey(), entry.getValue());
			}
			treeMap.put(TIMESTAMP_PARAM, timestamp);
			params.addHeader(HEAD_VERIFY, requestParams(treeMap));
			UserInfo loginUser = UtilBeanToPreference.getLoginBeanFromPreferences(context,PreferencesUtils.PREFERENCE_KEY_LOGIN);
			if (loginUser != null)
				params.addHeader(HEAD_TOKEN, loginUser.getToken());
		}

		context.http.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null or empty reply is reported as a failure with its own message instead of
				// going to the JSON parser.
				if (responseInfo.result != null
						&& !"".equals(responseInfo.result)) {
					LogUtils.e("onSuccess:" + responseInfo.result);
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(responseInfo.result);
						// optInt yields 0 when status is missing or not a number, so such a reply
						// is treated as a failure.
						int status = jsonObject.optInt("status"); // 返回1为正常
																	// 返回0为失败
						LogUtils.e("status:" + status);
						if (status == 1) {

						} else {
							// Calls this callback's own onFailure, so server errors reach
							// NetCallback the same way transport errors do; return stops decoding.
							onFailure(new HttpException(),
									jsonObject.optString("message")); // 服务器返回错误信息
							return;
						}

					} catch (JSONException e1) {
						// If the text is not a JSON object, the status check is skipped: the error
						// is only printed and Gson decoding below still runs.
						e1.printStackTrace();
					}
					T t = null;
					try {
						// The whole reply text is decoded into c, so c's fields are matched
						// against the top-level JSON keys.
						if (c != null) { // 实体不能为null,否极异常
							Gson gson = new Gson();
							t = gson.fromJson(responseInfo.result, c);
						} else {
							onFailure(new HttpException(), "实体为null");
							return;
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						onFailure(new HttpException(e), "json转化失败");
						return;
					}

					// Gson returns null for input such as the JSON literal null; reporting it as a
					// failure means onSuccess always gets a non-null object.
					if (t == null) {
						onFailure(new HttpException(), "转化后数据为空"); // 如果百分百需要此实体做某事，此t不可为空
					} else {
						if (back != null) // 调用者希望在成功时做某事
							back.onSuccess(t);
					}
				} else {
					onFailure(new HttpException(), "返回数据为空");
				}
			}

			// Receives both library transport errors and the failures raised above; with a null
			// back they are dropped.
			@Override
			public void onFailure(HttpException error, String msg) {
				if (back != null)
					back.onFailure(error, msg);
			}

			// 以下为请求状态时回调函数，如等待加载、成功、失败，进度条。
			@Override
			public void onStart() {
				// onStart and onLoading pass through unchanged so callers can drive loading and
				// progress UI.
				if (back != null)
					back.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (back != null)
					back.onLoading(total, current, isUploading);
			}

		});
	}

	/**
	 * Posts RequestParams built by the caller with only the token-x header, with no timestamp-x or
	 * verify-x. The reply gets the same empty, status, decode and null checks as in handleHttp.
	 */
	@SuppressWarnings("unchecked")
	public static <T> void upload(final BaseActivity context, String url,
			RequestParams params, final Class<T> c, final NetCallback back) {
		// The caller's params object is changed in place by the header added below.
		UserInfo loginUser = UtilBeanToPreference.getLoginBeanFromPreferences(
				context, PreferencesUtils.PREFERENCE_KEY_LOGIN);
		if (loginUser != null)
			params.addHeader(HEAD_TOKEN, loginUser.getToken());
		context.http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null
								&& !"".equals(responseInfo.result)) {
							LogUtils.e("onSuccess:" + responseInfo.result);
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(responseInfo.result);
								int status = jsonObject.optInt("status"); // 返回1为正常
																			// 返回0为失败
								LogUtils.e("status:" + status);
								if (status == 1) {

								} else {
									onFailure(new HttpException(),
											jsonObject.optString("message")); // 服务器返回错误信息
									return;
								}

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							T t = null;
							try {
								if (c != null) { // 实体不能为null,否极异常
									Gson gson = new Gson();
									t = gson.fromJson(responseInfo.result, c);
								} else {
									onFailure(new HttpException(), "实体为null");
									return;
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								onFailure(new HttpException(e), "json转化失败");
								return;
							}

							if (t == null) {
								onFailure(new HttpException(), "转化后数据为空"); // 如果百分百需要此实体做某事，此t不可为空
							} else {
								if (back != null) // 调用者希望在成功时做某事
									back.onSuccess(t);
							}
						} else {
							onFailure(new HttpException(), "返回数据为空");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (back != null)
							back.onFailure(error, msg);
					}

					// 以下为请求状态时回调函数，如等待加载、成功、失败，进度条。
					@Override
					public void onStart() {
						if (back != null)
							back.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (back != null)
							back.onLoading(total, current, isUploading);
					}

				});
	}

	/**
	 * Seconds since the epoch as a decimal string, by integer division of milliseconds: 12345678
	 * ms gives "12345".
	 */
	private static String getTimestamp() {
		return "" + (System.currentTimeMillis() / 1000);
	}

	/**
	 * Writes the map as a flat JSON object of string values in ascending key order, e.g. {b=2,
	 * a=1} becomes {"a":"1","b":"2"}; every value is quoted, numbers too. An empty map yields {}
	 * because there is no comma to strip. Key order matters here because POST and PUT sign this
	 * string as it is.
	 */
	public static String hashMapToJson(TreeMap<String, String> map) {
		String string = "{";
		for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, String> e = it.next();
			string += JSONObject.quote(String.valueOf(e.getKey())) + ":";
			string += JSONObject.quote(String.valueOf(e.getValue())) + ",";
		}
		// 去掉末尾多余的逗号
		int lastComma = string.lastIndexOf(",");
		// Every entry ends with a comma added after its quoted value, so the last comma in the
		// string is always the trailing separator.
		if (lastComma >= 0)
			string = string.substring(0, lastComma);
		string += "}";
		return string;
	}
}
