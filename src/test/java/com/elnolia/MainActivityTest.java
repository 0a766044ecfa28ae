/*
 * Robolectric tests of MainActivity's launch choice, checked through the started intent and shared
 * preferences. On a first launch, the guide pager has three pages, and a dot per page follows the
 * current page. The button visible on the last page starts HomeActivity, finishes the guide and
 * stores isFirstLaunch as false. When that flag is already false, launch goes straight to
 * HomeActivity.
 */
package com.elnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elnolia.act.HomeActivity;
import com.elnolia.frame.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() {
		// Points the app's base URL property at the local server before the activity can read it.
		LocalServer.start();
	}

	private static int drawableOf(ImageView view) {
		// Reads which resource the shown drawable was created from, so dots can be compared by
		// resource id.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstLaunchGuideLeadsToHome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		ImageView[] dots = { (ImageView) activity.findViewById(R.id.dot_0),
				(ImageView) activity.findViewById(R.id.dot_1), (ImageView) activity.findViewById(R.id.dot_2) };
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(R.drawable.dot_selected, drawableOf(dots[0]));

		pager.setCurrentItem(1);
		// Runs the posted page-change work before the dots are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.dot_selected, drawableOf(dots[1]));
		assertEquals(R.drawable.dot_unselected, drawableOf(dots[0]));

		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.dot_selected, drawableOf(dots[2]));
		// Each page child must hold a btnGuideView; only the visible one is taken as the start
		// button.
		View start = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.btnGuideView);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		assertNotNull(start);
		start.performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// With a default of true, this passes only if the flag was actually written as false.
		assertFalse(PreferencesUtils.getBoolean(activity, "isFirstLaunch", true));
	}

	@Test
	public void laterLaunchGoesStraightHome() {
		// The flag is seeded before the activity is built, because the choice is made during
		// setup.
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirstLaunch", false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
