/*
 * Robolectric tests of HomeActivity's title bar, bottom bar and back key. setUp seeds a push badge
 * of 3 before building the activity, so the title bar starts with a visible badge. The bottom-bar
 * test clicks each tab and checks that exactly one fragment is visible and only its label has the
 * highlight color. It also checks that the title bar hides only on the fourth tab, that a first
 * back press only shows a toast, and that a second finishes.
 */
package com.elnolia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.act.my.NoticeActivity;
import com.elnolia.act.other.SearchActivity;
import com.elnolia.frame.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private HomeActivity home;

	@Before
	public void setUp() {
		LocalServer.start();
		// Written before setup because the badge is expected on screen as soon as the activity
		// starts.
		PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "push_badge", 3);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private String opened() {
		// Pops the next intent from the activity's queue, so each call sees the following start.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void titleBarOpensSearchAndNoticesAndShowsTheBadge() {
		TextView badge = (TextView) home.findViewById(R.id.home_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		home.findViewById(R.id.home_goto_search).performClick();
		assertEquals(SearchActivity.class.getName(), opened());
		home.findViewById(R.id.home_goto_msg).performClick();
		assertEquals(NoticeActivity.class.getName(), opened());

		// Clearing the stored count and then tapping the home tab checks that the badge is read
		// again on that click.
		PreferencesUtils.putInt(home, "push_badge", 0);
		home.findViewById(R.id.home_footbar_layout_home).performClick();
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void bottomBarShowsAndHighlightsOneTabAndTheFirstBackOnlyWarns() {
		int[] bars = { R.id.home_footbar_layout_home, R.id.home_footbar_layout_quiz, R.id.home_footbar_layout_mall,
				R.id.home_footbar_layout_my };
		int[] labels = { R.id.home_footbar_home_tv, R.id.home_footbar_quiz_tv, R.id.home_footbar_mall_tv,
				R.id.home_footbar_my_tv };
		int[] fragments = { R.id.fragment_home, R.id.fragment_quiz, R.id.fragment_mall, R.id.fragment_my };
		// The loop starts at i = bars.length, which clicks nothing and checks the initial state
		// with tab 0 shown, then clicks tabs 3, 2, 1 and 0 in turn.
		for (int i = bars.length; i >= 0; i--) {
			if (i < bars.length) {
				home.findViewById(bars[i]).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			int shown = i < bars.length ? i : 0;
			for (int j = 0; j < labels.length; j++) {
				// For each step, exactly the one fragment at index shown is not hidden.
				assertEquals(shown == j, !home.getSupportFragmentManager().findFragmentById(fragments[j]).isHidden());
				assertEquals(home.getResources().getColor(shown == j ? R.color.color_cc0001 : R.color.black),
						((TextView) home.findViewById(labels[j])).getCurrentTextColor());
			}
			// Only the fourth tab (index 3) hides the title bar.
			assertEquals(shown == 3 ? View.GONE : View.VISIBLE, home.findViewById(R.id.titlebar).getVisibility());
		}
		// The loop ends on tab 0, so its icon must be the selected drawable.
		ImageView icon = (ImageView) home.findViewById(R.id.home_footbar_home_iv);
		assertEquals(R.drawable.bottombar_home_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// The key down must be consumed, so the default back handling does not finish the
		// activity.
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// A second press with no clock advance since the first finishes the activity.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
