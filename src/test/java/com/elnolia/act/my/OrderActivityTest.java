/*
 * Places 21 orders through HttpUtil for a newly registered user, then checks the order screen. A
 * refresh pull shows a first page of 20 rows, newest first, and a pull-up appends the remaining
 * order. The helpers read through the adapter and count around the pull-to-refresh header and
 * footer views.
 */
package com.elnolia.act.my;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.beans.OpeateInfo;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.util.ConstantUrl;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
	@Before
	public void setUp() {
		LocalServer.start();
	}

	/**
	 * Counts data rows only. For example, an adapter of 22 items with one header and one footer
	 * gives 20. It returns 0 before an adapter is set.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myOrdersListNewestFirstAndPullUpAppends() {
		// Registers a new user, so the list holds only the orders placed below.
		LocalServer.register();
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.list_order);
		ListView list = ptr.getRefreshableView();
		// 21 orders of goods 15 (price 25), the last one for 2 pieces
		final AtomicInteger placed = new AtomicInteger();
		// Each post is awaited before the next, so orders are created in sequence and order 21 is
		// the newest.
		for (int i = 1; i <= 21; i++) {
			// Order 21 is for 2 pieces of goods 15 at price 25, so its amount is 2 × 25 = 50,
			// shown as ￥50; integral 0 shows as 0分.
			UtilParams order = new UtilParams("goodsId", 15).add("count", i == 21 ? 2 : 1).add("integral", 0)
					.add("consignee", "收货人" + i).add("phone", "13800138001").add("address", "北京市朝阳区" + i + "号")
					.add("message", "");
			HttpUtil.post(activity, ConstantUrl.createOrderUrl, order.getParams(), OpeateInfo.class, new NetCallback() {
				public void onSuccess(Object result) {
					placed.incrementAndGet();
				}

				// A failed post never increments placed, so the wait for n is not met.
				public void onFailure(HttpException error, String msg) {
				}
			});
			final int n = i;
			LocalServer.until(() -> placed.get() == n);
		}
		// The false pull loads the first page: 20 of the 21 orders.
		LocalServer.pull(ptr, false);
		assertEquals(20, rows(list));
		// Position getHeaderViewsCount skips the header; a null convertView makes the adapter
		// build a fresh row.
		View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("马头钥匙扣", text(newest, R.id.tv_name));
		assertEquals("0分", text(newest, R.id.tv_score));
		assertEquals("￥50", text(newest, R.id.tv_amount));
		assertEquals("收货人21", text(newest, R.id.tv_receive_user));
		assertEquals("13800138001", text(newest, R.id.tv_mobile));
		assertEquals("北京市朝阳区21号", text(newest, R.id.tv_address));

		LocalServer.pull(ptr, true);
		assertEquals(21, rows(list));
		// After the append, index 20 past the header is the 21st row, which is order 1.
		View oldest = list.getAdapter().getView(list.getHeaderViewsCount() + 20, null, list);
		assertEquals("收货人1", text(oldest, R.id.tv_receive_user));
	}
}
