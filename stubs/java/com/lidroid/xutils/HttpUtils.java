/*
 * Stand-in for xUtils 2's HttpUtils written for this project: send() does the
 * request with HttpURLConnection on a background thread and reports the reply
 * body (UTF-8 text) to the callback on the main thread.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
	private static final String BOUNDARY = "----HttpUtilsFormBoundary";
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** One worker thread: requests run, and answer, in the order they were sent. */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	public void send(final HttpRequest.HttpMethod method, String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		callBack.onStart();
		final String fullUrl = withQuery(url, params.getQueryStringParams());
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(new URI(fullUrl).toASCIIString()).openConnection();
					conn.setRequestMethod(method.name());
					request(conn, params);
					int code = conn.getResponseCode();
					boolean ok = code >= 200 && code < 300;
					InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
					String text = in == null ? "" : read(in);
					conn.disconnect();
					if (ok)
						success(callBack, text);
					else
						failure(callBack, new HttpException(), text.length() > 0 ? text : String.valueOf(code));
				} catch (IOException | URISyntaxException e) {
					failure(callBack, new HttpException(e), e.getMessage());
				}
			}
		});
	}

	private static String withQuery(String url, Map<String, String> query) {
		if (query.isEmpty())
			return url;
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> e : query.entrySet()) {
				sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				sep = '&';
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static void request(HttpURLConnection conn, RequestParams params) throws IOException {
		boolean hasContentType = false;
		for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
			conn.setRequestProperty(e.getKey(), e.getValue());
			if ("content-type".equalsIgnoreCase(e.getKey()))
				hasContentType = true;
		}
		HttpEntity entity = params.getBodyEntity();
		if (entity != null) {
			if (!hasContentType && entity.getContentType() != null)
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
		} else if (!params.getFileParams().isEmpty()) {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
				out.write(("--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(e.getValue());
				copy(in, out);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
	}

	private void success(final RequestCallBack<String> callBack, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<String>(text));
			}
		});
	}

	private void failure(final RequestCallBack<String> callBack, final HttpException error, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
