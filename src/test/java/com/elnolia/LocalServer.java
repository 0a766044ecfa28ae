package com.elnolia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.elnolia.beans.UserInfo;
import com.elnolia.beans.UserInfoResult;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.ClubServer;

/**
 * Starts the stubs/ REST server once, on a free port, and points ConstantUrl at it (call start()
 * before any ConstantUrl is read); until() runs the main looper while the replies come in; pull()
 * drags a list for its next or first page; logIn() and register() store a user the way LoginActivity does.
 */
public final class LocalServer {
	private static ClubServer server;
	private static final AtomicInteger users = new AtomicInteger();

	public static synchronized void start() {
		if (server == null) {
			server = ClubServer.start(0);
			System.setProperty("elnolia.baseUrl", "http://127.0.0.1:" + server.port() + "/");
		}
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Drags a list down from its top, or up from its end, as a finger would, and waits for the reply. */
	public static void pull(final PullToRefreshBase<? extends AbsListView> view, boolean up) {
		AbsListView list = view.getRefreshableView();
		while (list.canScrollList(up ? 1 : -1)) {
			list.scrollListBy(up ? 100 : -100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		float y = view.getHeight() / 2f, step = up ? -10 : 10;
		for (int i = 0; i <= 31; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 31 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			long t = SystemClock.uptimeMillis();
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, y + step * Math.min(i, 30), 0));
		}
		assertTrue(view.isRefreshing());
		until(() -> !view.isRefreshing());
	}

	/** Logs the account in on the server and stores the user as the app's login. */
	public static UserInfo logIn(String account, String password) {
		return store(call("GET", "rest/user/certificate/?accountName=" + account + "&accountPassword=" + password));
	}

	/** Registers a new account (password 123456) on the server and stores it as the app's login. */
	public static UserInfo register() {
		String name = "u" + users.incrementAndGet();
		return store(call("POST", "rest/user/", "{\"accountName\":\"" + name + "\",\"accountPassword\":\"123456\"}"));
	}

	private static UserInfo store(String reply) {
		UserInfo user = new Gson().fromJson(reply, UserInfoResult.class).getUserInfo();
		UtilBeanToPreference.setLoginBeanToPreferences(RuntimeEnvironment.getApplication(), user,
				PreferencesUtils.PREFERENCE_KEY_LOGIN);
		return user;
	}

	private static String call(String method, String path, String... body) {
		start();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path)
					.openConnection();
			conn.setRequestMethod(method);
			if (body.length > 0) {
				conn.setDoOutput(true);
				conn.getOutputStream().write(body[0].getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
