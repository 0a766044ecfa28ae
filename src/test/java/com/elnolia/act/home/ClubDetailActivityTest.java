/*
 * Tests the club detail screen: its header, its two pager tabs and the subscription toggle. setUp
 * registers a new user before each test. open() builds the activity with club_id 1 and a
 * club_title extra and waits for the server's club title to appear. The test checks the header and
 * address, the 详情 and 新闻 page titles, five news rows, and the HTML given to the detail WebView. A
 * subscribe tap must still show as subscribed when the screen is opened again, and a second tap
 * undoes it.
 */
package com.elnolia.act.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClubDetailActivityTest {
	/**
	 * Each call to open() replaces this with a new activity.
	 */
	private ClubDetailActivity club;

	@Before
	public void setUp() {
		LocalServer.start();
		// The user is new, so the subscription starts out unsubscribed, as the test asserts.
		LocalServer.register();
	}

	private void open() {
		Intent intent = new Intent().putExtra("club_id", 1).putExtra("club_title", "天马马术俱乐部");
		club = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
		// The bar title comes from the extra, but club_detail_title is filled only from the
		// server's reply, so it signals that the load is done.
		LocalServer.until(() -> text(R.id.club_detail_title).length() > 0);
	}

	private String text(int id) {
		return ((TextView) club.findViewById(id)).getText().toString();
	}

	private int newsRows() {
		View news = club.findViewById(R.id.news_listview);
		// The news page may not exist or have an adapter yet, and either case counts as 0 rows.
		ListAdapter a = news == null ? null : ((PullToRefreshListView) news).getRefreshableView().getAdapter();
		// The pull list wraps its adapter in a HeaderViewListAdapter, so only the inner adapter's
		// rows are counted.
		return a == null ? 0 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
	}

	@Test
	public void showsTheClubItsTabsAndTogglesTheSubscription() {
		open();
		assertEquals("天马马术俱乐部", text(R.id.title));
		assertEquals("天马马术俱乐部", text(R.id.club_detail_title));
		assertEquals("地址:  上海 上海", text(R.id.club_detail_address));
		ViewPager pager = (ViewPager) club.findViewById(R.id.club_detail_viewpager);
		assertEquals("详情", pager.getAdapter().getPageTitle(0));
		assertEquals("新闻", pager.getAdapter().getPageTitle(1));
		LocalServer.until(() -> newsRows() == 5);
		// The detail page's WebView, in the frame support-v4 wraps each fragment's view with.
		WebView detail = (WebView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		// The club description reaches the WebView through loadDataWithBaseURL, and the shadow
		// keeps the last data passed to it.
		assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("拥有标准室内马场两座"));

		assertEquals(View.VISIBLE, club.findViewById(R.id.club_detail_bottom).getVisibility());
		assertEquals("点击订阅", text(R.id.club_detail_subscribe_tv));
		club.findViewById(R.id.club_detail_subscribe_tv).performClick();
		LocalServer.until(() -> text(R.id.club_detail_subscribe_tv).equals("已订阅"));
		// A new activity loads the state from the server again, so still showing 已订阅 proves that
		// the subscription was saved.
		open();
		assertEquals("已订阅", text(R.id.club_detail_subscribe_tv));
		club.findViewById(R.id.club_detail_subscribe_tv).performClick();
		// A second tap on the same label unsubscribes.
		LocalServer.until(() -> text(R.id.club_detail_subscribe_tv).equals("点击订阅"));
	}
}
