/*
 * Tests the goods detail screen. open() builds ProductInfoActivity for an id and waits for the
 * name to load. For goods 5 the test checks the text fields, a picture pager that starts at item
 * 300 and accepts a swipe, and three property rows. The buy button asks for a login first, and
 * after registering, the buy bar opens ProductActivity with the same id. Goods 2 has one picture,
 * so its pager starts at 0, refuses touches and shows two property rows.
 */
package com.elnolia.act.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.frame.widgets.ScrollbleViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoActivityTest {
	@Before
	public void setUp() {
		LocalServer.start();
	}

	private static ProductInfoActivity open(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfoActivity.class).putExtra("id", id);
		ProductInfoActivity activity = Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get();
		// The name is empty until the goods response arrives, so the assertions wait for it.
		LocalServer.until(() -> ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
		return activity;
	}

	private static String text(android.app.Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * A single ACTION_DOWN at (10, 10) is given straight to onTouchEvent. The result says whether
	 * the pager takes the touch at all, which the one-picture case refuses.
	 */
	private static boolean swipes(ScrollbleViewPager pager) {
		long now = SystemClock.uptimeMillis();
		return pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void detailShowsGoodsAndBuyNeedsLogin() {
		ProductInfoActivity activity = open(5);
		assertEquals("综合训练马鞍", text(activity, R.id.tv_name));
		assertEquals("牛皮制作，适合场地障碍与日常骑乘。", text(activity, R.id.tv_summary));
		assertEquals("马具", text(activity, R.id.tv_type));
		ScrollbleViewPager pager = (ScrollbleViewPager) activity.findViewById(R.id.imgs_pager);
		// With several pictures the pager starts at item 300. With one picture it starts at 0, as
		// in the next test.
		assertEquals(300, pager.getCurrentItem());
		assertTrue(swipes(pager));
		LinearLayout props = (LinearLayout) activity.findViewById(R.id.container_props);
		assertEquals(3, props.getChildCount());
		// Each property row holds a label view and a value view. Child 1 is the second of the
		// three rows.
		LinearLayout row = (LinearLayout) props.getChildAt(1);
		assertEquals("材质：", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("牛皮", ((TextView) row.getChildAt(1)).getText().toString());

		activity.findViewById(R.id.btn_buy).performClick();
		// Before any login, the buy button opens LoginActivity instead of the order form.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		LocalServer.register();
		// After registering, a tap on the buy bar opens the order form with goods id 5 in the "id"
		// extra.
		activity.findViewById(R.id.lay_buy).performClick();
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(5, order.getIntExtra("id", 0));
	}

	@Test
	public void onePictureDoesNotSwipe() {
		ProductInfoActivity activity = open(2);
		ScrollbleViewPager pager = (ScrollbleViewPager) activity.findViewById(R.id.imgs_pager);
		assertEquals(0, pager.getCurrentItem());
		assertFalse(swipes(pager));
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.container_props)).getChildCount());
	}
}
