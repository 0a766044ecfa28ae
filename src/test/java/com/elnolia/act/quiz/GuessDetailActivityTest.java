/*
 * Exercises the guess detail screen's single and multi tabs against LocalServer. open builds the
 * activity from the extras the guess list passes, selects a tab, fetches that page's fragment by
 * its pager tag, and waits for the horse list. Every helper then works on the shared tab and list.
 * A commit costs 10 points, and the deduction is checked both in the screen's user and by logging
 * in again. The tests cover pick rules, reset, and refusals for too few points and for an ended
 * guess.
 */
package com.elnolia.act.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.LocalServer;
import com.elnolia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuessDetailActivityTest {
	private GuessDetailActivity activity;
	/**
	 * The selected page's root view; both tabs use the same view ids, so the helpers serve either.
	 */
	private View tab;
	private ListView list;

	@Before
	public void setUp() {
		LocalServer.start();
	}

	/** Opens guess 1 (open, 6 horses) or 3 (ended) as the guess list does, on the single (0) or multi (1) tab. */
	private void open(int guessId, int page) {
		Intent intent = new Intent().putExtra("guess_id", guessId).putExtra("guess_name", "天马杯场地障碍赛")
				.putExtra("guess_time", "2026-05-01T14:20:00.00+0800");
		activity = Robolectric.buildActivity(GuessDetailActivity.class, intent).setup().get();
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(page).performClick();
		// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and
		// position.
		tab = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.guess_detail_viewpager + ":" + page).getView();
		list = (ListView) tab.findViewById(R.id.guess_single_listview);
		LocalServer.until(() -> list.getAdapter() != null);
	}

	/**
	 * A null convertView builds a fresh row from the adapter's current state, so checked and
	 * visibility values are re-read after each click.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private void click(int position, int button) {
		row(position).findViewById(button).performClick();
	}

	private boolean checked(int position, int button) {
		return ((CompoundButton) row(position).findViewById(button)).isChecked();
	}

	private String field(int id) {
		return ((EditText) tab.findViewById(id)).getText().toString();
	}

	private int points() {
		return activity.getUserInfo().getIntegral();
	}

	/**
	 * Resetting first makes the wait see only the toast answering this commit.
	 */
	private void commitAndWaitForToast() {
		ShadowToast.reset();
		tab.findViewById(R.id.guess_single_commit).performClick();
		LocalServer.until(() -> ShadowToast.shownToastCount() > 0);
	}

	private void assertCommitted(int pointsBefore) {
		Toast toast = ShadowToast.getLatestToast();
		// The success toast's text is read from the first child of its own view.
		assertEquals("竞猜提交成功", ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString());
		assertTrue(activity.isFinishing());
		assertEquals(pointsBefore - 10, points());
		// Logging in again reads the server's count, showing the deduction was saved there as well
		// as locally.
		assertEquals(pointsBefore - 10, LocalServer.logIn("rider01", "123456").getIntegral());
	}

	@Test
	public void singlePickListsHorsesAndCommitsOneHorse() {
		int before = LocalServer.logIn("rider01", "123456").getIntegral();
		open(1, 0);
		// The title joins the guess name, two spaces and the month and day taken from guess_time.
		assertEquals("天马杯场地障碍赛  05月01日", ((TextView) tab.findViewById(R.id.guess_single_title)).getText().toString());
		// The tip shows the cost of 10 and the points read before opening.
		assertEquals("竞猜积分:10   可用积分:" + before, ((TextView) tab.findViewById(R.id.guess_single_tip)).getText().toString());
		assertEquals(6, list.getAdapter().getCount());
		View first = row(0);
		assertEquals("闪电", ((TextView) first.findViewById(R.id.guess_single_item_horsename)).getText().toString());
		assertEquals(5, ((ViewGroup) first.findViewById(R.id.guess_single_item_star_layout)).getChildCount());
		assertEquals(View.GONE, first.findViewById(R.id.guess_single_item_expend).getVisibility());
		// The detail button expands the row; row(0) rebuilds it to read the new state.
		first.findViewById(R.id.guess_single_item_detail).performClick();
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.guess_single_item_expend).getVisibility());

		// Picking position 2 writes "3", so the fields hold 1-based horse numbers.
		click(2, R.id.guess_single_item_radiobtn);
		assertEquals("3", field(R.id.guess_single_firstet));
		commitAndWaitForToast();
		assertCommitted(before);
	}

	@Test
	public void singlePickRefusalsShowAndKeepPoints() {
		// A new user has 0 points, so the pick is refused at the radio and again at commit, and
		// nothing is spent.
		LocalServer.register();
		open(1, 0);
		ShadowToast.reset();
		click(0, R.id.guess_single_item_radiobtn);
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		commitAndWaitForToast();
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertEquals(0, points());
		assertFalse(activity.isFinishing());

		// Guess 3 has ended, so the commit is refused and the points are unchanged.
		int before = LocalServer.logIn("rider01", "123456").getIntegral();
		open(3, 0);
		click(0, R.id.guess_single_item_radiobtn);
		commitAndWaitForToast();
		assertEquals("竞猜已结束", ShadowToast.getTextOfLatestToast());
		assertEquals(before, points());
		assertEquals(before, LocalServer.logIn("rider01", "123456").getIntegral());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void singlePickKeepsOneRadioAndResetClearsIt() {
		LocalServer.logIn("rider01", "123456");
		open(1, 0);
		click(0, R.id.guess_single_item_radiobtn);
		click(1, R.id.guess_single_item_radiobtn);
		assertFalse(checked(0, R.id.guess_single_item_radiobtn));
		assertTrue(checked(1, R.id.guess_single_item_radiobtn));
		assertEquals("2", field(R.id.guess_single_firstet));

		tab.findViewById(R.id.guess_single_reset).performClick();
		assertFalse(checked(1, R.id.guess_single_item_radiobtn));
		assertEquals("", field(R.id.guess_single_firstet));
		ShadowToast.reset();
		// With the pick cleared, commit must neither toast nor finish.
		tab.findViewById(R.id.guess_single_commit).performClick();
		LocalServer.until(() -> true);
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void multiPickCommitsThreeInClickOrder() {
		int before = LocalServer.logIn("rider01", "123456").getIntegral();
		open(1, 1);
		// The single tab's radio is GONE on the multi tab, which uses checkboxes.
		assertEquals(View.GONE, row(0).findViewById(R.id.guess_single_item_radiobtn).getVisibility());
		// The picks go to the fields in click order, not row order: horses 4, 1, 6.
		click(3, R.id.guess_multi_item_checkbox);
		click(0, R.id.guess_multi_item_checkbox);
		click(5, R.id.guess_multi_item_checkbox);
		assertEquals("4", field(R.id.guess_single_firstet));
		assertEquals("1", field(R.id.guess_single_secondet));
		assertEquals("6", field(R.id.guess_single_thirdet));
		commitAndWaitForToast();
		assertCommitted(before);
	}

	@Test
	public void multiPickTakesAtMostThreeAndNeedsThreeAndResets() {
		LocalServer.logIn("rider01", "123456");
		open(1, 1);
		// Trace: click 0 puts 1 first, click 1 puts 2 second, and clicking 0 again removes 1, so 2
		// moves up to first and second empties.
		click(0, R.id.guess_multi_item_checkbox);
		click(1, R.id.guess_multi_item_checkbox);
		click(0, R.id.guess_multi_item_checkbox);
		assertEquals("2", field(R.id.guess_single_firstet));
		assertEquals("", field(R.id.guess_single_secondet));
		commitAndWaitForToast();
		// Fewer than three picks are refused at commit.
		assertEquals("请选好三个名次", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Adding 3 and 4 fills the third field, so the click at position 4 is refused with a
		// toast, stays unchecked, and leaves the fields as 2, 3, 4.
		click(2, R.id.guess_multi_item_checkbox);
		click(3, R.id.guess_multi_item_checkbox);
		click(4, R.id.guess_multi_item_checkbox);
		assertEquals("最多选三个", ShadowToast.getTextOfLatestToast());
		assertFalse(checked(4, R.id.guess_multi_item_checkbox));
		assertEquals("2", field(R.id.guess_single_firstet));
		assertEquals("3", field(R.id.guess_single_secondet));
		assertEquals("4", field(R.id.guess_single_thirdet));

		tab.findViewById(R.id.guess_single_reset).performClick();
		// Positions 1 to 3 were checked above; reset must uncheck them and empty all three fields.
		for (int i = 0; i < 4; i++) {
			assertFalse(checked(i, R.id.guess_multi_item_checkbox));
		}
		assertEquals("", field(R.id.guess_single_firstet) + field(R.id.guess_single_secondet) + field(R.id.guess_single_thirdet));
	}
}
