/*
 * Tests the order form of ProductActivity for goods 3, priced 180. One point takes one off the
 * amount, and the typed points are capped at the user's balance. The count stays between 1 and 10,
 * and count and points do nothing until the goods details load. Form checks run in a fixed order
 * before an order is sent. A good order takes the points from the balance and opens OrderActivity.
 * Each test logs in or registers through LocalServer before open() builds the screen.
 */
package com.elnolia.act.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.act.my.OrderActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
	/**
	 * Each open() replaces this, so the helpers always act on the latest screen.
	 */
	private ProductActivity activity;

	@Before
	public void setUp() {
		LocalServer.start();
	}

	/** Opens the order form of goods 3 (price 180, no login needed) for the stored user. */
	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", 3);
		activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		// The price appears only after the goods response, so controls used before then would act
		// on an unloaded form.
		LocalServer.until(() -> text(R.id.tv_price).length() > 0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void type(int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	private void click(int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	private String submit() {
		// The reset makes the latest toast come from this submission. When no toast is shown and
		// only OrderActivity is started, the method returns null.
		ShadowToast.reset();
		click(R.id.btn_confirm_buy, 1);
		LocalServer.until(() -> ShadowToast.getTextOfLatestToast() != null
				|| shadowOf(activity).peekNextStartedActivity() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void goodOrderTakesPointsAndOpensMyOrders() {
		int before = LocalServer.logIn("rider01", "123456").getIntegral();
		open();
		assertEquals(before + "分", text(R.id.tv_current_score));
		assertEquals("1", text(R.id.tv_count));
		type(R.id.txt_score, "30");
		// 1 × 180 − 30 points = 150.
		assertEquals("￥150", text(R.id.tv_amount));
		type(R.id.txt_receive_user, "林晓");
		type(R.id.txt_mobile, "13800138001");
		type(R.id.txt_address, "上海市浦东新区示例路1号");
		submit();
		assertEquals(OrderActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening the screen again reads the balance from the server, which must now be 30 lower.
		open();
		assertEquals((before - 30) + "分", text(R.id.tv_current_score));
		assertEquals(before - 30, LocalServer.logIn("rider01", "123456").getIntegral());
	}

	@Test
	public void countStaysInOneToTenAndPointsAreCappedAtTheBalance() {
		int balance = LocalServer.logIn("rider01", "123456").getIntegral();
		open();
		// One tap of minus at count 1 leaves the count at 1.
		click(R.id.btn_delete, 1);
		assertEquals("1", text(R.id.tv_count));
		assertEquals("￥180", text(R.id.tv_amount));
		// Twelve taps from 1 stop at 10, giving 10 × 180 = 1800.
		click(R.id.btn_add, 12);
		assertEquals("10", text(R.id.tv_count));
		assertEquals("￥1800", text(R.id.tv_amount));
		type(R.id.txt_score, "99999");
		// The typed value is replaced by the balance, so the amount is 1800 − balance.
		assertEquals("" + balance, text(R.id.txt_score));
		assertEquals("￥" + (1800 - balance), text(R.id.tv_amount));
		click(R.id.btn_delete, 1);
		assertEquals("9", text(R.id.tv_count));
		// The capped points are kept when the count drops: 9 × 180 = 1620, minus the balance.
		assertEquals("￥" + (1620 - balance), text(R.id.tv_amount));
	}

	@Test
	public void userWithoutPointsHasTypedPointsCleared() {
		LocalServer.register();
		open();
		ShadowToast.reset();
		type(R.id.txt_score, "5");
		// A user with 0 points has the field cleared and sees a toast, and the amount stays 180.
		assertEquals("", text(R.id.txt_score));
		assertEquals("当前剩余积分为0", ShadowToast.getTextOfLatestToast());
		assertEquals("￥180", text(R.id.tv_amount));
	}

	@Test
	public void countAndPointsWaitForTheGoodsDetails() {
		LocalServer.logIn("rider01", "123456");
		ShadowToast.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", 999);
		activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		// Goods 999 yields a toast and no details. The add tap and typed points below are then
		// ignored, and the count stays 1.
		LocalServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
		click(R.id.btn_add, 1);
		type(R.id.txt_score, "5");
		assertEquals("1", text(R.id.tv_count));
	}

	@Test
	public void formChecksRunInOrderBeforeTheOrderIsSent() {
		LocalServer.register();
		open();
		// Each submit shows only the first failed check: receiver, then phone, then phone format,
		// then address.
		assertEquals("请填写收货人", submit());
		type(R.id.txt_receive_user, "林晓");
		assertEquals("请填写联系电话", submit());
		// Ten digits fail the format check and the eleven-digit number below passes.
		type(R.id.txt_mobile, "1380013800");
		assertEquals("电话格式错误", submit());
		type(R.id.txt_mobile, "13800138001");
		assertEquals("请填写收货地址", submit());
		type(R.id.txt_address, "上海");
		// No toast once every check passes, and the order screen is started.
		assertEquals(null, submit());
		assertEquals(OrderActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.list_order)).getRefreshableView();
		LocalServer.until(() -> list.getAdapter() != null);
		// A new user has exactly one order, counted without the list's header and footer views.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
