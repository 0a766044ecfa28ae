/*
 * Checks the search screen against LocalServer. Eight hot words fill a grid, and an empty search
 * keeps that hot section showing. A typed word or a tapped hot word hides it and fills both result
 * tabs, news and products. results and count read each tab's own adapter.
 */
package com.elnolia.act.other;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private SearchActivity search;

	@Before
	public void setUp() {
		LocalServer.start();
		search = Robolectric.setupActivity(SearchActivity.class);
	}

	/** A result list's adapter, without PullToRefresh's header and footer. */
	private Adapter results(int id) {
		Adapter a = ((AdapterView<?>) ((PullToRefreshBase<?>) search.findViewById(id)).getRefreshableView()).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Returns 0 while no adapter is set, so wait conditions can test counts before the first
	 * reply.
	 */
	private int count(int id) {
		return results(id) == null ? 0 : results(id).getCount();
	}

	@Test
	public void hotWordOrTypedWordFillsBothResultTabs() {
		GridView grid = (GridView) search.findViewById(R.id.search_gridview);
		LocalServer.until(() -> grid.getAdapter() != null);
		assertEquals(8, grid.getAdapter().getCount());
		View hot = search.findViewById(R.id.search_hotsearch);
		EditText box = (EditText) search.findViewById(R.id.titlebar_search_edit);

		// With an empty box the search leaves the hot section visible.
		search.findViewById(R.id.titlebar_search_righttext).performClick();
		assertEquals(View.VISIBLE, hot.getVisibility());

		box.setText("天马");
		search.findViewById(R.id.titlebar_search_righttext).performClick();
		assertEquals(View.GONE, hot.getVisibility());
		// 2 news titles and 1 goods name hold 天马; 10 and 3 hold 马术.
		LocalServer.until(() -> count(R.id.search_news_listview) == 2 && count(R.id.grid_products) == 1);

		// Tapping grid child 0 copies its word into the box and searches with it, replacing 天马.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("马术", box.getText().toString());
		assertEquals(View.GONE, hot.getVisibility());
		LocalServer.until(() -> count(R.id.search_news_listview) == 10 && count(R.id.grid_products) == 3);

		box.setText("火星");
		search.findViewById(R.id.titlebar_search_righttext).performClick();
		// A word with no match gives 0 in both tabs.
		LocalServer.until(() -> count(R.id.search_news_listview) == 0 && count(R.id.grid_products) == 0);
	}
}
