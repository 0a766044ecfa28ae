/*
 * Checks the mall tab from the recommended goods through a category list and its paging. The test
 * opens the mall tab of HomeActivity and waits for the recommended grid to show six goods. It taps
 * card_8, builds the ProductListActivity that the tap requested, and waits for a first page of 20
 * goods. A pull with true appends a second page, giving 22 distinct goods that are all in category
 * 8. A later pull with false, while every request fails, must leave those 22 rows in place.
 */
package com.elnolia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.act.mall.ProductListActivity;
import com.elnolia.beans.ProductInfo;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {
	@Before
	public void setUp() {
		// Runs before each test, so the server is up before any activity is built.
		LocalServer.start();
	}

	/**
	 * getView with a null convertView inflates a fresh row for position i, so the title read here
	 * does not depend on view recycling. i must be below the adapter's count.
	 */
	private static String titleAt(GridView grid, int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void recommendedGoodsFillAndCardOpensCategoryListThatPagesUp() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_footbar_layout_mall).performClick();
		GridView recommended = (GridView) home.findViewById(R.id.grid_products);
		// The adapter stays null until the goods response arrives, so reading its count before
		// this wait would throw.
		LocalServer.until(() -> recommended.getAdapter() != null);
		assertEquals(6, recommended.getAdapter().getCount());
		assertEquals("天马俱乐部年卡", titleAt(recommended, 0));
		assertEquals("马术主题T恤", titleAt(recommended, 5));

		home.findViewById(R.id.card_8).performClick();
		// Robolectric only records the started intent and does not launch the activity, so the
		// next line builds ProductListActivity from this intent to pass on its extras.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, next).setup().get();
		assertEquals("马周边", ((TextView) list.findViewById(R.id.title)).getText().toString());
		PullToRefreshGridView ptr = (PullToRefreshGridView) list.findViewById(R.id.gird_products);
		GridView grid = ptr.getRefreshableView();
		LocalServer.until(() -> grid.getAdapter() != null);
		// The second page adds only two goods: 20 after the first load, 22 after the pull below.
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("马头钥匙扣", titleAt(grid, 0));

		LocalServer.pull(ptr, true);
		assertTrue(grid.getFirstVisiblePosition() > 0);
		ListAdapter all = grid.getAdapter();
		assertEquals(22, all.getCount());
		// The set catches repeats: if the second page returned a row already shown, ids.size()
		// would come out below 22.
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < all.getCount(); i++) {
			assertEquals(8, ((ProductInfo) all.getItem(i)).getCategoryId());
			ids.add(((ProductInfo) all.getItem(i)).getId());
		}
		assertEquals(22, ids.size());

		list.http = new HttpUtils() { // nothing listens on port 1, so every request fails
			@Override
			public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
				// Only the URL is replaced, and the method, params and callback are kept, so the
				// list's own failure callback is what runs.
				super.send(method, "http://127.0.0.1:1/", params, callBack);
			}
		};
		// The reload fails, so the check below requires that the rows already shown are kept, not
		// cleared.
		LocalServer.pull(ptr, false);
		assertEquals(22, grid.getAdapter().getCount());
	}
}
