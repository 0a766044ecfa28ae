/*
 * Checks the notice screen against the notices LocalServer holds for the logged-in user. Opening
 * the screen resets the push badge counter and lists the notices. A row expands one at a time, and
 * the title-bar edit button toggles each row's delete button. Deletes go through the server. open
 * and row are how the tests reach the list; row idles the main looper first, so layout changes
 * from clicks are applied before a child is read. The second test covers a user with one notice
 * and what the screen shows once none remain.
 */
package com.elnolia.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;
import com.elnolia.beans.NoticeInfo;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
	private NoticeActivity activity;
	/**
	 * Set by open and reused by row, so each test must call open first.
	 */
	private ListView list;

	@Before
	public void setUp() {
		LocalServer.start();
	}

	/** Opens the notice screen and waits for its list. */
	private void open() {
		// setup() runs the activity through create, start and resume, so the list request has been
		// made.
		activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.list_notice);
		// Waits for laid-out children too, not just an adapter, because row reads children.
		LocalServer.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
	}

	/**
	 * i is an index among the laid-out children, not an adapter position.
	 */
	private View row(int i, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i).findViewById(id);
	}

	@Test
	public void listsNoticesClearsBadgeExpandsAndEdits() {
		LocalServer.logIn("rider01", "123456");
		// The badge is seeded to 3, so a reset to 0 is visible; reading with default -1 separates
		// a missing key from 0.
		PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), CommonUtil.PUSH_BADGE, 3);
		open();
		assertEquals(0, PreferencesUtils.getInt(activity, CommonUtil.PUSH_BADGE, -1));
		assertEquals(5, list.getCount());
		assertEquals("积分到账", ((TextView) row(0, R.id.tv_title)).getText().toString());
		assertEquals("05月01日", ((TextView) row(0, R.id.tv_date)).getText().toString());
		assertEquals("欢迎加入", ((NoticeInfo) list.getItemAtPosition(4)).getTitle());

		// Expanding row 1 must leave row 0 collapsed.
		assertEquals(View.GONE, row(1, R.id.container_content).getVisibility());
		row(1, R.id.container).performClick();
		assertEquals(View.VISIBLE, row(1, R.id.container_content).getVisibility());
		assertEquals("您订阅的天马马术俱乐部发布了新资讯。", ((TextView) row(1, R.id.tv_content)).getText().toString());
		assertEquals("订阅更新", ((TextView) row(1, R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, row(0, R.id.container_content).getVisibility());

		TextView edit = (TextView) activity.findViewById(R.id.btn_right);
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("编辑", edit.getText().toString());
		assertEquals(View.GONE, row(0, R.id.btn_delete).getVisibility());
		// Each click on edit flips the delete buttons: VISIBLE after the first click, GONE after
		// the second.
		edit.performClick();
		assertEquals(View.VISIBLE, row(0, R.id.btn_delete).getVisibility());
		edit.performClick();
		assertEquals(View.GONE, row(0, R.id.btn_delete).getVisibility());

		// two deletes before the first reply: each removes its own notice
		edit.performClick();
		// Both buttons are captured before any delete reply, and the id at position 2 must end at
		// position 0. This shows each delete removed its own notice rather than whichever row slid
		// into a shifted position.
		View first = row(0, R.id.btn_delete), second = row(1, R.id.btn_delete);
		int kept = ((NoticeInfo) list.getItemAtPosition(2)).getId();
		first.performClick();
		second.performClick();
		LocalServer.until(() -> list.getCount() == 3);
		assertEquals(kept, ((NoticeInfo) list.getItemAtPosition(0)).getId());
	}

	@Test
	public void deletingTheLastNoticeEmptiesTheListAndHidesEdit() {
		// This account holds exactly one notice.
		LocalServer.logIn("qima88", "654321");
		open();
		assertEquals(1, list.getCount());
		View edit = activity.findViewById(R.id.btn_right);
		edit.performClick();
		row(0, R.id.btn_delete).performClick();
		LocalServer.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("通知删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		// Emptying the list by delete hides edit as GONE.
		assertEquals(View.GONE, edit.getVisibility());

		// the server no longer has it: the screen opened again shows no list and no 编辑
		ShadowLog.clear();
		NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		LocalServer.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("noticeInfos")));
		// When the server returns no notices, the adapter is never set and edit stays INVISIBLE,
		// unlike the GONE left after a delete.
		assertNull(((ListView) again.findViewById(R.id.list_notice)).getAdapter());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_right).getVisibility());
	}
}
