/*
 * Checks the login screen against LocalServer. A seeded account logs in, is kept by the screen
 * with a token, sets RESULT_OK, finishes, and hands its account name to the push alias callback.
 * Local checks stop at the first faulty field. A wrong password shows the server's refusal and
 * leaves no user stored.
 */
package com.elnolia.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.beans.UserInfo;

import cn.jpush.android.api.TagAliasCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity activity;

	@Before
	public void setUp() {
		LocalServer.start();
		activity = Robolectric.setupActivity(LoginActivity.class);
	}

	/**
	 * Fills both inputs and presses login; any result arrives as a toast or as the screen
	 * finishing.
	 */
	private void login(String account, String password) {
		((EditText) activity.findViewById(R.id.login_account_input)).setText(account);
		((EditText) activity.findViewById(R.id.login_password_input)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void seededAccountLogsInAndIsStored() {
		// the push stand-in answers the alias it was given to the screen's callback
		String[] alias = new String[1];
		// Swaps the screen's private mAliasCallback through reflection before login, so the name
		// passed to the callback lands in alias[0].
		ReflectionHelpers.setField(activity, "mAliasCallback", (TagAliasCallback) (code, name, tags) -> alias[0] = name);
		login("rider01", "123456");
		// The screen finishes only after the server accepts the login, so this waits on that.
		LocalServer.until(() -> activity.isFinishing());
		UserInfo user = activity.getUserInfo();
		assertEquals("rider01", user.getAccountName());
		// A non-empty token shows the server's session was stored along with the account.
		assertFalse(user.getToken().isEmpty());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("rider01", alias[0]);
	}

	@Test
	public void checksStopAtTheFirstFault() {
		// Each case fixes the faults before it: a one-character account breaks the 2-8 length
		// rule, then an empty password is refused, then a 5-character password falls below the 6
		// minimum.
		String[][] cases = { { "a", "", "账号应由数字、字母或文字组合的2-8位" }, { "rider01", "", "请填写密码" },
				{ "rider01", "12345", "密码由6到20位，字母或数字" } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(activity.isFinishing());
	}

	@Test
	public void wrongPasswordShowsRefusalAndStoresNothing() {
		login("rider01", "1234567");
		LocalServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// A null user confirms the refused login kept nothing.
		assertNull(activity.getUserInfo());
		assertTrue(!activity.isFinishing());
	}
}
