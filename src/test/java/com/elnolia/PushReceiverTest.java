/*
 * Robolectric tests that broadcast push intents in the app's category and check the stored badge
 * count and the home screen. Each received notification adds one to the PUSH_BADGE preference,
 * which HomeActivity shows after it resumes. An opened notification starts NoticeActivity and
 * leaves the count at zero.
 */
package com.elnolia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elnolia.act.HomeActivity;
import com.elnolia.act.my.NoticeActivity;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		LocalServer.start();
	}

	private void push(String action) {
		// The intent carries the app's package name as a category; idling the main looper then
		// runs the receivers.
		app.sendBroadcast(new Intent(action).addCategory("com.elnolia"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void receivedNotificationsCountOnTheHomeBadge() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		TextView badge = (TextView) home.get().findViewById(R.id.home_badge);
		assertEquals(View.GONE, badge.getVisibility());

		// The activity is paused across the broadcasts and then resumed, and the badge is checked
		// after the resume.
		home.pause();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		// Two receipts, starting from an empty preference, give 2.
		assertEquals(2, PreferencesUtils.getInt(app, CommonUtil.PUSH_BADGE, 0));
		home.resume();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
	}

	@Test
	public void openedNotificationOpensTheNotices() {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), started.getComponent().getClassName());
		// The count starts at 0 in each fresh test and is still 0 after the notification is
		// opened.
		assertEquals(0, PreferencesUtils.getInt(app, CommonUtil.PUSH_BADGE, 0));
	}
}
