/*
 * Opens the rank screen on LocalServer data and walks every row. Scores must not increase down the
 * list, and numbers must run from 1. The first three rows get their own badge and white text, and
 * all later rows share one badge with black text.
 */
package com.elnolia.act.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
	@Before
	public void setUp() {
		LocalServer.start();
	}

	@Test
	public void listsUsersByGuessPointsWithBadgesForTheFirstThree() {
		RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_rank);
		LocalServer.until(() -> list.getAdapter() != null);
		// The check asks for at least five rows, so both badge branches are reached.
		assertTrue(list.getAdapter().getCount() >= 5);
		int[] badges = { R.drawable.icon_rank_first, R.drawable.icon_rank_second, R.drawable.icon_rank_third,
				R.drawable.icon_rank_other };
		// last starts at MAX_VALUE so the first score passes; after that each score may equal but
		// not exceed the one above, so ties are allowed.
		int last = Integer.MAX_VALUE;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView number = (TextView) row.findViewById(R.id.tv_number);
			int score = Integer.parseInt(((TextView) row.findViewById(R.id.tv_score)).getText().toString());
			assertTrue(score <= last);
			last = score;
			assertEquals(String.valueOf(i + 1), number.getText().toString());
			// Math.min(i, 3) maps rows 0, 1 and 2 to their own badges and every later row to
			// icon_rank_other; for example, i = 7 gives badges[3].
			assertEquals(badges[Math.min(i, 3)], shadowOf(number.getBackground()).getCreatedFromResId());
			assertEquals(i < 3 ? Color.WHITE : Color.BLACK, number.getCurrentTextColor());
		}
		View top = list.getAdapter().getView(0, null, list);
		// The seeded top user is qima88 with 320 points.
		assertEquals("qima88", ((TextView) top.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("320", ((TextView) top.findViewById(R.id.tv_score)).getText().toString());
	}
}
