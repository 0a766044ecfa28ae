/*
 * Checks the account screen against a user written to login preferences before the activity is
 * built. The stored fields must appear in the views, and the submit button must refuse a malformed
 * mail or phone with a toast while the screen stays open. setUp stores the user first and only
 * then creates the activity, so both tests see the same user.
 */
package com.elnolia.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screen's display and checks; saving runs from the my tab in MyFragmentTest. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
	private AccountActivity activity;

	@Before
	public void setUp() {
		// Each value is distinct so every assertion in showsTheStoredUser matches one field: sex 1
		// shows as 男, year 30 as 30岁, signDay 4 inside the sign-in line.
		UserInfo user = new UserInfo();
		user.setAccountName("rider09");
		user.setYear(30);
		user.setSex(1);
		user.setCity("杭州");
		user.setSignDay(4);
		user.setMail("rider09@example.com");
		user.setPhone("13900009999");
		UtilBeanToPreference.setLoginBeanToPreferences(RuntimeEnvironment.getApplication(), user,
				PreferencesUtils.PREFERENCE_KEY_LOGIN);
		activity = Robolectric.setupActivity(AccountActivity.class);
	}

	/**
	 * EditText extends TextView, so this helper also reads the mail and phone inputs.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets both fields before clicking, so each call checks a fresh pair; the toast text is read
	 * afterwards.
	 */
	private void submit(String mail, String phone) {
		((EditText) activity.findViewById(R.id.txt_mail)).setText(mail);
		((EditText) activity.findViewById(R.id.txt_mobile)).setText(phone);
		activity.findViewById(R.id.submit).performClick();
	}

	@Test
	public void showsTheStoredUser() {
		assertEquals("rider09", text(R.id.tv_name));
		assertEquals("30岁", text(R.id.tv_age));
		assertEquals("杭州", text(R.id.tv_city));
		assertEquals("男", text(R.id.tv_sex));
		// The spinner's selected item must agree with the sex label for the same stored value.
		assertEquals("男", ((Spinner) activity.findViewById(R.id.sp_sex)).getSelectedItem());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.container_sigin_in).getVisibility());
		assertEquals("已连续签到4天", text(R.id.tv_sign_in_day));
		assertEquals("rider09@example.com", text(R.id.txt_mail));
		assertEquals("13900009999", text(R.id.txt_mobile));
	}

	@Test
	public void badMailThenBadPhoneAreRefused() {
		// "rider09" has no @ and is refused as a mail first. An empty mail passes the mail check,
		// so the short phone is refused next. A valid mail with an 11-digit number starting with 2
		// is still refused as a phone.
		submit("rider09", "139");
		assertEquals("请填写正确邮箱", ShadowToast.getTextOfLatestToast());
		submit("", "139");
		assertEquals("请填写正确手机号码", ShadowToast.getTextOfLatestToast());
		submit("rider09@example.com", "23900009999");
		assertEquals("请填写正确手机号码", ShadowToast.getTextOfLatestToast());
		// No refusal finishes the activity.
		assertFalse(activity.isFinishing());
	}
}
