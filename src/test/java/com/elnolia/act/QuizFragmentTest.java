/*
 * Tests the quiz tab: its banner, the paged guess list, and the screens its rows and links open.
 * setUp opens the tab, takes the quiz fragment's view and its pull-to-refresh list, and waits for
 * the first rows before each test. adapter() strips the list's wrapper so that counts cover data
 * rows only. Paging is checked as 20 rows, then 22 after a pull with true, 22 again when nothing
 * more comes, 20 after a pull with false reloads, and 22 once more. Opening a guess needs a login,
 * and an ended guess offers no link.
 */
package com.elnolia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.act.quiz.GuessDetailActivity;
import com.elnolia.act.quiz.RankActivity;
import com.elnolia.act.quiz.RuleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizFragmentTest {
	/**
	 * These three fields are set in setUp and shared by the helpers.
	 */
	private HomeActivity home;
	private View quiz;
	private PullToRefreshListView list;

	@Before
	public void setUp() {
		LocalServer.start();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_footbar_layout_quiz).performClick();
		// The fragment is found through the support fragment manager by its container id, and its
		// root view is used to look up the quiz widgets.
		quiz = home.getSupportFragmentManager().findFragmentById(R.id.fragment_quiz).getView();
		list = (PullToRefreshListView) quiz.findViewById(R.id.quiz_listview);
		LocalServer.until(() -> rows() > 0);
	}

	private Adapter adapter() {
		Adapter a = list.getRefreshableView().getAdapter();
		// Header and footer views put the list's adapter inside a WrapperListAdapter, so the inner
		// adapter is used to count data rows only.
		return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
	}

	private int rows() {
		// Gives 0 before the first response sets an adapter, so the wait in setUp can poll without
		// a null pointer exception.
		return adapter() == null ? 0 : adapter().getCount();
	}

	private View row(int position) {
		// Builds a fresh row view, so the click listeners tested on it are the ones the adapter
		// attaches.
		return adapter().getView(position, null, list.getRefreshableView());
	}

	@Test
	public void opensWithBannerAndFirstPagePullUpAppendsPullDownReloads() {
		// The banner is checked through the URI that ImageLoader was asked to load into the view,
		// and only by its prefix.
		String banner = ImageLoader.getInstance().getLoadingUriForView((ImageView) quiz.findViewById(R.id.quiz_img));
		assertTrue(banner, banner.startsWith("http://www.appsite.example/data/adv/event.gif"));
		assertEquals(20, rows());
		LocalServer.pull(list, true);
		assertEquals(22, rows());
		LocalServer.pull(list, true);
		// A second pull with true adds nothing, so 22 is the whole list.
		assertEquals(22, rows());
		LocalServer.pull(list, false);
		// A pull with false replaces the 22 rows with the first page again.
		assertEquals(20, rows());
		LocalServer.pull(list, true);
		assertEquals(22, rows());
	}

	@Test
	public void openGuessNeedsLoginAndEndedGuessOpensNothing() {
		View open = row(0);
		assertEquals("天马杯场地障碍赛", ((TextView) open.findViewById(R.id.guess_item_name)).getText().toString());
		open.findViewById(R.id.guess_item_gotodetail).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The same row view is clicked again after logging in, so the login check runs at click
		// time, not when the row is bound.
		LocalServer.logIn("rider01", "123456");
		open.findViewById(R.id.guess_item_gotodetail).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(GuessDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the id, name and time of the row's guess.
		assertEquals(1, detail.getIntExtra("guess_id", 0));
		assertEquals("天马杯场地障碍赛", detail.getStringExtra("guess_name"));
		assertEquals("2026-05-01T14:20:00.00+0800", detail.getStringExtra("guess_time"));

		// Row 2 is an ended guess: its open button is gone and a label is shown in its place.
		View ended = row(2);
		TextView endLabel = (TextView) ended.findViewById(R.id.guess_item_gotodetail_end);
		assertEquals(View.GONE, ended.findViewById(R.id.guess_item_gotodetail).getVisibility());
		assertEquals(View.VISIBLE, endLabel.getVisibility());
		assertEquals("已结束", endLabel.getText().toString());
		// The label is not clickable, so performClick returns false and no activity is started.
		assertFalse(endLabel.performClick());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void ruleAndRankOpenTheirScreens() {
		quiz.findViewById(R.id.quiz_gotorule).performClick();
		Intent rule = shadowOf(home).getNextStartedActivity();
		assertEquals(RuleActivity.class.getName(), rule.getComponent().getClassName());
		RuleActivity ruleActivity = Robolectric.buildActivity(RuleActivity.class, rule).setup().get();
		assertTrue(((TextView) ruleActivity.findViewById(R.id.rule_text)).getText().length() > 0);

		quiz.findViewById(R.id.quiz_gotorank).performClick();
		assertEquals(RankActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
