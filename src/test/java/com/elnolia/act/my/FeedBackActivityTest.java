/*
 * Drives the feedback form against LocalServer. Five invalid forms must each get their own toast,
 * and a valid form must be sent. The screen then shows a success dialog, and confirming that
 * dialog finishes the activity. setUp starts the server before building the screen.
 */
package com.elnolia.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.elnolia.LocalServer;
import com.elnolia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	private FeedBackActivity activity;

	@Before
	public void setUp() {
		LocalServer.start();
		activity = Robolectric.setupActivity(FeedBackActivity.class);
	}

	/**
	 * Fills all three inputs before every click, so each case replaces the previous one
	 * completely.
	 */
	private void send(String content, String mail, String phone) {
		((EditText) activity.findViewById(R.id.txt_feedcontent)).setText(content);
		((EditText) activity.findViewById(R.id.txt_email)).setText(mail);
		((EditText) activity.findViewById(R.id.txt_mobile)).setText(phone);
		activity.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void checksContentThenMailThenPhone() {
		// Each row holds content, mail, phone and the expected toast. Every row is valid up to the
		// field under test, which shows the checks run content, then mail, then phone, and stop at
		// the first fault. Content of a single space counts as empty, and a 10-digit number is
		// refused.
		String[][] cases = { { " ", "bad", "1", "请输入反馈内容" }, { "好", "", "1", "请输入邮箱" },
				{ "好", "bad", "1", "请输入正确的邮箱" }, { "好", "a@b.cn", "", "请输入手机号码" },
				{ "好", "a@b.cn", "1380013800", "请输入正确的手机号码" } };
		for (String[] c : cases) {
			send(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(activity.isFinishing());
	}

	@Test
	public void goodFormIsSentAndConfirmClosesTheScreen() {
		send("希望增加夜间场地课程", "guest@example.com", "13800138000");
		// The dialog exists only after the server's reply, so the test waits for it before
		// reading.
		LocalServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("意见反馈提交成功！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work queued by the button click before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
