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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity activity;

	@Before
	public void setUp() {
		LocalServer.start();
		activity = Robolectric.setupActivity(LoginActivity.class);
	}

	private void login(String account, String password) {
		((EditText) activity.findViewById(R.id.login_account_input)).setText(account);
		((EditText) activity.findViewById(R.id.login_password_input)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void seededAccountLogsInAndIsStored() {
		login("rider01", "123456");
		LocalServer.until(() -> activity.isFinishing());
		UserInfo user = activity.getUserInfo();
		assertEquals("rider01", user.getAccountName());
		assertFalse(user.getToken().isEmpty());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void wrongPasswordShowsRefusalAndStoresNothing() {
		login("rider01", "1234567");
		LocalServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(activity.getUserInfo());
		assertTrue(!activity.isFinishing());
	}
}
