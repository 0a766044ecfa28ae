/*
 * Tests the "my" tab of HomeActivity in its logged-out and logged-in states. setUp starts the
 * server, builds HomeActivity, switches to the tab and idles the main looper before each test.
 * opened() taps an entry and names the screen it started with its request code. run() drives a
 * child screen until it finishes and hands its result code back. logIn() fakes a successful login
 * for a newly registered user. The tests cover routing to the login screen, daily sign-in points,
 * the menu entries, saving a profile edit, uploading a head picture from the gallery or the
 * camera, and logging out.
 */
package com.elnolia.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.act.my.AboutActivity;
import com.elnolia.act.my.AccountActivity;
import com.elnolia.act.my.SettingActivity;
import com.elnolia.beans.UserInfo;
import com.elnolia.util.ConstantUrl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
	/**
	 * Rebuilt in every setUp, so no tab state carries over between tests.
	 */
	private HomeActivity home;

	@Before
	public void setUp() {
		LocalServer.start();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_footbar_layout_my).performClick();
		// Runs the work posted during setup, so the tab's panels are in their first state before
		// any test reads their visibility.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return home.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps the view; answers "Screen requestCode" of what it opened. */
	private String opened(int id) {
		home.findViewById(id).performClick();
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		// The greedy regex drops everything up to the last dot. A LoginActivity started with
		// request code 3 gives "LoginActivity 3".
		return next.intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.requestCode;
	}

	/** Taps the entry, runs the screen it opens and hands its result back to the tab. */
	private <T extends Activity> void run(int id, Class<T> screen, Consumer<T> use) {
		home.findViewById(id).performClick();
		// The same intent object is handed to receiveResult below, which lets HomeActivity match
		// the result to the request it made.
		Intent intent = shadowOf(home).getNextStartedActivity();
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		use.accept(activity);
		// The result code is read only after the screen is finishing, so it is the one the screen
		// set. The result carries no data Intent.
		LocalServer.until(activity::isFinishing);
		shadowOf(home).receiveResult(intent, shadowOf(activity).getResultCode(), null);
	}

	/** 登录 with a fresh user: the login screen's result makes the tab load it from the server. */
	private UserInfo logIn() {
		home.findViewById(R.id.btn_login).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		// The user is registered before RESULT_OK is delivered, because that result makes the tab
		// load the user from the server.
		UserInfo user = LocalServer.register();
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		// The logged-in panel becomes visible once the load has finished.
		LocalServer.until(() -> shown(R.id.container_login));
		return user;
	}

	@Test
	public void loggedOutTabOffersLoginAndGuardsNoticeAndOrder() {
		assertTrue(shown(R.id.container_notLogin));
		assertFalse(shown(R.id.container_login));
		// While logged out, the notice and order entries open LoginActivity with request code 3,
		// the same request the login button makes.
		assertEquals("LoginActivity 3", opened(R.id.tv_notice));
		assertEquals("LoginActivity 3", opened(R.id.container_order));
		assertEquals("LoginActivity 3", opened(R.id.btn_login));
		assertEquals("RegisterActivity 3", opened(R.id.btn_register));
	}

	@Test
	public void loginShowsUserAndSignInAddsPointsOnceADay() {
		UserInfo user = logIn();
		assertFalse(shown(R.id.container_notLogin));
		assertEquals(user.getAccountName(), text(R.id.tv_name));
		// A newly registered user starts with 0 points.
		assertEquals("0分", text(R.id.tv_score));
		assertEquals("签到", text(R.id.btn_sign_in));

		home.findViewById(R.id.btn_sign_in).performClick();
		// The first sign-in of the day labels the button with one signed day and raises the score
		// from 0 to 10.
		LocalServer.until(() -> text(R.id.btn_sign_in).equals("已签到1天"));
		assertEquals("10分", text(R.id.tv_score));

		home.findViewById(R.id.btn_sign_in).performClick();
		// A second sign-in on the same day only shows a toast, and the score stays at 10.
		LocalServer.until(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10分", text(R.id.tv_score));
	}

	@Test
	public void menuEntriesOpenTheirScreensAndAboutShowsVersion() {
		logIn();
		// Once logged in, the entries open their own screens. The entry ids do not match the
		// screens: tv_add_address opens AccountActivity and tv_gift_exchange opens AboutActivity.
		// Request code 3 is used only for the account and setting screens.
		assertEquals("NoticeActivity 0", opened(R.id.tv_notice));
		assertEquals("OrderActivity 0", opened(R.id.container_order));
		assertEquals("AccountActivity 3", opened(R.id.tv_add_address));
		assertEquals("FeedBackActivity 0", opened(R.id.tv_feedback));
		assertEquals("SettingActivity 3", opened(R.id.tv_setting));
		assertEquals("AboutActivity 0", opened(R.id.tv_gift_exchange));
		// Built on its own without an intent, because the tap above only records the start.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void profileEditIsSavedAndReloadedIntoTheTab() {
		logIn();
		run(R.id.tv_add_address, AccountActivity.class, account -> {
			((EditText) account.findViewById(R.id.txt_city)).setText("杭州");
			((EditText) account.findViewById(R.id.txt_mail)).setText("rider@example.com");
			((EditText) account.findViewById(R.id.txt_mobile)).setText("13900001111");
			account.findViewById(R.id.submit).performClick();
		});
		// The city is the last value to arrive, so this wait shows that the tab reloaded the user
		// after the account screen finished.
		LocalServer.until(() -> "杭州".equals(home.getUserInfo().getCity()));
		assertEquals("rider@example.com", home.getUserInfo().getMail());
		assertEquals("13900001111", home.getUserInfo().getPhone());
	}

	@Test
	public void galleryOrCameraPictureIsUploadedAsTheHead() throws Exception {
		logIn();
		home.findViewById(R.id.container_header).performClick();
		// Dialog item 1 starts a gallery pick (ACTION_GET_CONTENT), and item 0 further down starts
		// the camera (ACTION_IMAGE_CAPTURE).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		Uri picture = Uri.parse("content://media/external/images/media/7");
		byte[] bytes = "picked head picture".getBytes("UTF-8");
		// The shadow content resolver returns these bytes when the picked Uri is opened.
		shadowOf(home.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		LocalServer.until(() -> home.getUserInfo().getHead() != null);

		// The picked bytes are copied unchanged to temp.jpg in external storage. The same bytes
		// are then served from a URL whose path swaps "rest/user/" in restUser for "files/head/".
		assertArrayEquals(bytes, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath()));
		String head = home.getUserInfo().getHead();
		assertTrue(head, head.startsWith(ConstantUrl.restUser.replace("rest/user/", "files/head/")));
		assertArrayEquals(bytes, new URL(head).openStream().readAllBytes());

		home.findViewById(R.id.container_header).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera result carries an 8x6 thumbnail in the "data" extra instead of a file.
		Bitmap thumbnail = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
		// Waits for the head URL to differ from the gallery one. The saved file holds the
		// thumbnail's encoding, so its bytes are compared with the served file rather than with
		// fixed bytes.
		LocalServer.until(() -> !head.equals(home.getUserInfo().getHead()));
		byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath());
		assertTrue(saved.length > 0);
		assertArrayEquals(saved, new URL(home.getUserInfo().getHead()).openStream().readAllBytes());
	}

	@Test
	public void logoutInSettingsShowsTheLoggedOutPanel() {
		logIn();
		run(R.id.tv_setting, SettingActivity.class, setting -> setting.findViewById(R.id.setting_logout).performClick());
		// After logout the tab holds no user and switches back to the logged-out panel.
		assertNull(home.getUserInfo());
		assertTrue(shown(R.id.container_notLogin));
		assertFalse(shown(R.id.container_login));
	}
}
