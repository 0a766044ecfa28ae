/*
 * Checks the register screen against LocalServer. Local checks run in a fixed order behind the
 * agreement checkbox. An existing name shows the server's refusal and stores no user. A new name
 * is stored with a token, and the screen closes.
 */
package com.elnolia.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;
import android.widget.EditText;

import com.elnolia.LocalServer;
import com.elnolia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private RegisterActivity activity;

	@Before
	public void setUp() {
		LocalServer.start();
		activity = Robolectric.setupActivity(RegisterActivity.class);
	}

	/**
	 * Sets all four inputs, including the agreement box, before each click.
	 */
	private void register(String account, String password, String confirm, boolean agree) {
		((EditText) activity.findViewById(R.id.txt_account)).setText(account);
		((EditText) activity.findViewById(R.id.txt_password)).setText(password);
		((EditText) activity.findViewById(R.id.txt_confirm_password)).setText(confirm);
		((CheckBox) activity.findViewById(R.id.chk_agree)).setChecked(agree);
		activity.findViewById(R.id.btn_register).performClick();
	}

	@Test
	public void checksInOrderWithTheAgreementOverAll() {
		// Every row has the agreement checked and fixes the faults before it: empty account,
		// one-character account, empty password, empty confirm, 5-character password, and finally
		// a mismatch.
		String[][] cases = { { "", "", "", "请填写账户名称" }, { "a", "", "", "账号应由数字、字母组合的2-20位" },
				{ "ab", "", "", "请填写密码" }, { "ab", "123456", "", "请填写确认密码" },
				{ "ab", "12345", "12345", "密码由6到20位，字母或数字" }, { "ab", "123456", "654321", "密码、确认密码不一致" } };
		for (String[] c : cases) {
			register(c[0], c[1], c[2], true);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// With the box unchecked, even an all-empty form gets only the agreement toast, so the
		// agreement is checked before any field.
		register("", "", "", false);
		assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
		// "ab_1" holds an underscore outside the letters-and-digits rule, yet the agreement toast
		// still wins.
		register("ab_1", "123456", "123456", false);
		assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void takenNameShowsTheServersRefusal() {
		register("rider01", "123456", "123456", true);
		LocalServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
		// A null user means the refused registration kept nothing.
		assertNull(activity.getUserInfo());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void newAccountIsStoredAndTheScreenCloses() {
		// A base-36 nanoTime after "n" gives a name not seen on earlier runs; it must still meet
		// the 2-20 character rule.
		String name = "n" + Long.toString(System.nanoTime(), 36);
		register(name, "abc123", "abc123", true);
		LocalServer.until(activity::isFinishing);
		assertEquals(name, activity.getUserInfo().getAccountName());
		assertFalse(activity.getUserInfo().getToken().isEmpty());
	}
}
