/*
 * Robolectric tests of the five pages under the home tab, driven by taps and pull gestures against
 * the local server and checked through list adapters and started intents. Helpers open the home on
 * a page and unwrap a list from its pull-to-refresh wrapper and header adapter. Other helpers
 * build a row view from the adapter and read or tap views inside it. Paging uses LocalServer.pull,
 * which drags a list and waits for the refresh to end. Subscribe and follow results are awaited by
 * polling LocalServer.until until a freshly built row changes.
 */
package com.elnolia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.act.home.ClubDetailActivity;
import com.elnolia.act.home.ImageNewsActivity;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.act.other.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The five pages of the home tab: news, events, videos, riders and horses, clubs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	/**
	 * List ids per page; CLUBS holds clubs not yet subscribed and MINE holds the user's subscribed
	 * clubs.
	 */
	private static final int NEWS = R.id.news_listview, EVENTS = R.id.race_listview, RIDERS = R.id.rider_listview,
			HORSES = R.id.horse_listview, CLUBS = R.id.club_not_listview, MINE = R.id.club_already_listview;
	private HomeActivity home;

	@Before
	public void setUp() {
		LocalServer.start();
	}

	/** Opens the home and taps the tab of that page (资讯, 赛事, 视频, 骑手, 俱乐部). */
	private void open(int page) {
		// A new activity on each call; the first child of the tab row holds one view per page in
		// the order above, picked by index.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(page).performClick();
		idle();
	}

	private static void idle() {
		// Advances the main looper's clock by 100 ms, running the posted and delayed work that
		// falls due in that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private ListView list(int id) {
		View v = home.findViewById(id);
		// Pull-to-refresh pages wrap their ListView; other ids are plain ListViews.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The list's adapter, without PullToRefresh's header and footer. */
	private BaseAdapter adapter(int id) {
		ListAdapter a = list(id).getAdapter();
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter;
		// unwrapping gives counts without those extra rows.
		return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	private int rows(int id) {
		// Gives 0 while the page has no adapter yet.
		return adapter(id) == null ? 0 : adapter(id).getCount();
	}

	private View row(int id, int position) {
		// Builds a fresh row from the adapter's current data with no recycled view, rather than
		// reading the row on screen.
		return adapter(id).getView(position, null, list(id));
	}

	private View page() {
		// The whole window, so ids outside the lists are found too.
		return home.getWindow().getDecorView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean shown(View parent, int id) {
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void tap(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	private Intent started(Class<?> activity) {
		// Pops the next started intent and fails if it targets another activity.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void touch(View view, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// x is fixed at 5 px; the only caller, touchLetter, cares only about y.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
	}

	private void pull(int id, boolean up) {
		LocalServer.pull((PullToRefreshListView) home.findViewById(id), up);
	}

	@Test
	public void newsPagesAndOpensRows() {
		open(0);
		// The first page arrives with 20 rows.
		LocalServer.until(() -> rows(NEWS) == 20);
		// Pulling up from the end loads the next page; 25 rows means the second page holds 5.
		pull(NEWS, true);
		assertEquals(25, rows(NEWS));
		// A further pull finds no more rows.
		pull(NEWS, true);
		assertEquals(25, rows(NEWS));
		// Pulling down reloads just the first page of 20.
		pull(NEWS, false);
		assertEquals(20, rows(NEWS));

		// Row 18 opens the web view with its title and a browse page path ending in 19.
		tap(row(NEWS, 18), R.id.news_pic_item);
		Intent web = started(WebViewActivity.class);
		assertEquals("江南园林中的马术表演", web.getStringExtra("web_title"));
		assertTrue(web.getStringExtra("web_url").matches("http://127.0.0.1:\\d+/page/browse/19"));
		// Row 0 is a picture item and opens the image view with NEWS_ID 1.
		tap(row(NEWS, 0), R.id.news_pic_item);
		assertEquals(1, started(ImageNewsActivity.class).getIntExtra("NEWS_ID", 0));
	}

	@Test
	public void subscribeTurnsEveryRowOfTheAuthor() {
		// Registering stores a login, which the subscribe taps need.
		LocalServer.register();
		open(0);
		LocalServer.until(() -> rows(NEWS) == 20);
		// Rows 0 (a picture row), 1 and 10 are 天马马术俱乐部's, row 2 is 骏驰马术中心's.
		assertEquals("点击订阅", text(row(NEWS, 1), R.id.news_item_subscribe));
		tap(row(NEWS, 1), R.id.news_item_subscribe);
		// Waiting on row 10 rather than row 1 checks that the change spread beyond the tapped row.
		LocalServer.until(() -> text(row(NEWS, 10), R.id.news_item_subscribe).equals("取消订阅"));
		assertEquals("取消订阅", text(row(NEWS, 0), R.id.news_pic_item_subscribe));
		assertEquals("点击订阅", text(row(NEWS, 2), R.id.news_item_subscribe));

		// After a reload the state comes from the server, not from rows kept in memory.
		pull(NEWS, false);
		assertEquals("取消订阅", text(row(NEWS, 1), R.id.news_item_subscribe));
		// Cancelling from the picture row flips that author's plain rows back as well.
		tap(row(NEWS, 0), R.id.news_pic_item_subscribe);
		LocalServer.until(() -> text(row(NEWS, 1), R.id.news_item_subscribe).equals("点击订阅"));
		assertEquals("点击订阅", text(row(NEWS, 10), R.id.news_item_subscribe));
	}

	@Test
	public void eventsFollowThroughTheServerAndOpenQuizAndPage() {
		LocalServer.register();
		open(1);
		// The first page has 12 events, and a pull for more adds none.
		LocalServer.until(() -> rows(EVENTS) == 12);
		pull(EVENTS, true);
		assertEquals(12, rows(EVENTS));
		// Following swaps the row's not-followed button for the followed one once the server
		// replies.
		tap(row(EVENTS, 0), R.id.event_item_concern_not);
		LocalServer.until(() -> shown(row(EVENTS, 0), R.id.event_item_concern_already));
		pull(EVENTS, false);
		assertFalse(shown(row(EVENTS, 0), R.id.event_item_concern_not));
		tap(row(EVENTS, 0), R.id.event_item_concern_already);
		LocalServer.until(() -> shown(row(EVENTS, 0), R.id.event_item_concern_not));

		// With no user, a follow tap opens LoginActivity instead of calling the server.
		home.setUserInfo(null);
		tap(row(EVENTS, 0), R.id.event_item_concern_not);
		started(LoginActivity.class);
		// Tapping the row body opens the event's web page; the guess button then switches the home
		// to the quiz tab.
		row(EVENTS, 0).performClick();
		assertTrue(started(WebViewActivity.class).getStringExtra("web_url").endsWith("/page/event/1"));
		tap(row(EVENTS, 0), R.id.event_item_guess);
		// Lets the fragment switch run before the quiz fragment is checked.
		idle();
		assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragment_quiz).isHidden());
	}

	@Test
	public void videoRowOpensItsPage() {
		open(2);
		// Row 0 opens the video page whose path ends in /1.
		LocalServer.until(() -> rows(R.id.video_listview) == 12);
		row(R.id.video_listview, 0).performClick();
		assertTrue(started(WebViewActivity.class).getStringExtra("web_url").endsWith("/page/video/1"));
	}

	/** One letter a row, "-" where the row shows no letter header. */
	private String headers(int id) {
		// For example, "CHL-SW-Z--" means rows 0–2 start groups C, H and L, row 3 continues L, row
		// 4 starts S, and so on.
		String s = "";
		for (int i = 0; i < rows(id); i++) {
			s += shown(row(id, i), R.id.tv_firstletter) ? text(row(id, i), R.id.tv_firstletter) : "-";
		}
		return s;
	}

	private void touchLetter(char letter) {
		View bar = home.findViewById(R.id.rider_letterbar);
		// Touches the middle of the letter's slot out of 26 equal slots: W (index 22) lands at
		// 22.5/26 of the bar height. The following up touch clears the highlight.
		touch(bar, MotionEvent.ACTION_DOWN, (letter - 'A' + 0.5f) * bar.getHeight() / 26);
		touch(bar, MotionEvent.ACTION_UP, 0);
		idle();
	}

	@Test
	public void ridersAndHorses() {
		open(3);
		// Waits for both lists and the fourth recommendation of each before reading any of them.
		LocalServer.until(() -> rows(RIDERS) > 0 && rows(HORSES) > 0
				&& !text(page(), R.id.rider_recommend_tv3).isEmpty() && !text(page(), R.id.horse_recommend_tv3).isEmpty());
		assertEquals("张伟 · 场地障碍", text(page(), R.id.rider_recommend_tv0));
		tap(page(), R.id.rider_recommend_layout3);
		assertTrue(started(WebViewActivity.class).getStringExtra("web_url").endsWith("/page/rider/4"));
		// W first appears on row 5, so touching W should bring row 5 to the top.
		assertEquals("CHL-SW-Z--", headers(RIDERS));
		touchLetter('W');
		assertEquals(5, list(RIDERS).getFirstVisiblePosition());

		// Switching to horses hides the rider list and its recommendations.
		tap(page(), R.id.layout_rider_horse);
		assertFalse(shown(page(), RIDERS) || shown(page(), R.id.layout_rider_recommend));
		assertTrue(shown(page(), HORSES));
		assertEquals("闪电 · 荷兰温血马", text(page(), R.id.horse_recommend_tv0));
		assertEquals("BCFHJ-LSYZ", headers(HORSES));
		touchLetter('J');
		// J first appears on row 4 of "BCFHJ-LSYZ".
		assertEquals(4, list(HORSES).getFirstVisiblePosition());
		// The hidden rider list kept its scroll position.
		assertEquals(5, list(RIDERS).getFirstVisiblePosition());
		tap(page(), R.id.layout_rider_rider);
		assertTrue(shown(page(), RIDERS) && !shown(page(), HORSES));
	}

	@Test
	public void clubSubscribeMovesItBetweenTheLists() {
		LocalServer.register();
		// Built directly instead of through open(), so no idle runs between the tab tap and the
		// extra page-0 tap below.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(4).performClick();
		tap(page(), R.id.layout_club_notsubscribe); // a second page 0 before the first reply: no duplicates
		LocalServer.until(() -> rows(CLUBS) == 6);
		// All six clubs fit on one page, and a pull for more adds none.
		pull(CLUBS, true);
		assertEquals(6, rows(CLUBS));
		row(CLUBS, 0).performClick();
		Intent detail = started(ClubDetailActivity.class);
		// Row 0 opens the detail screen with its club id and title.
		assertEquals(1, detail.getIntExtra("club_id", 0));
		assertEquals("天马马术俱乐部", detail.getStringExtra("club_title"));

		// After subscribing, the subscribed list holds just this club, and the other list reloads
		// with 5.
		tap(row(CLUBS, 0), R.id.club_item_subscribe);
		LocalServer.until(() -> shown(row(CLUBS, 0), R.id.club_item_cancelsubscribe));
		tap(page(), R.id.layout_club_alreadysubscribe);
		// The extra checks wait until the list is shown and a row view has been laid out.
		LocalServer.until(() -> rows(MINE) == 1 && list(MINE).isShown() && list(MINE).findViewById(R.id.club_item_title) != null);
		assertFalse(shown(page(), CLUBS));
		assertEquals("天马马术俱乐部", text(row(MINE, 0), R.id.club_item_title));
		tap(page(), R.id.layout_club_notsubscribe);
		LocalServer.until(() -> rows(CLUBS) == 5);

		// Cancelling from the subscribed list and reloading both lists gives 0 and 6 again.
		tap(row(MINE, 0), R.id.club_item_cancelsubscribe);
		LocalServer.until(() -> shown(row(MINE, 0), R.id.club_item_subscribe));
		tap(page(), R.id.layout_club_alreadysubscribe);
		LocalServer.until(() -> rows(MINE) == 0);
		tap(page(), R.id.layout_club_notsubscribe);
		LocalServer.until(() -> rows(CLUBS) == 6);
	}
}
