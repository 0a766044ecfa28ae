/*
 * Builds ImageNewsActivity for NEWS_ID 1 and waits for a pager of three pictures. The test checks
 * that the first page shows the image decoded from the served file and that the summary text
 * follows the current page.
 */
package com.elnolia.act.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolia.LocalServer;
import com.elnolia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageNewsActivityTest {
	@Test
	public void pagesThroughThePicturesWithTheirSummaries() {
		LocalServer.start();
		ImageNewsActivity news = Robolectric
				.buildActivity(ImageNewsActivity.class, new Intent().putExtra("NEWS_ID", 1)).setup().get();
		ViewPager pager = (ViewPager) news.findViewById(R.id.imagenews_pager);
		TextView summary = (TextView) news.findViewById(R.id.imagenews_summary);
		LocalServer.until(() -> pager.getAdapter() != null);
		// The adapter is null until the news response arrives, and after the wait above it holds
		// three pages.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("起跳瞬间", summary.getText().toString());
		// the first page (the pager's first child) shows the file the server served for it, stubs/data/img/orange.png
		// (64x48, orange), not the placeholder img_default (48x48)
		ImageView first = (ImageView) pager.getChildAt(0);
		LocalServer.until(() -> first.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 64);
		Bitmap picture = ((BitmapDrawable) first.getDrawable()).getBitmap();
		assertEquals(48, picture.getHeight());
		// The centre pixel of the 64x48 image must be the file's colour, not a default one.
		assertEquals(0xFFF0AD4E, picture.getPixel(32, 24));
		pager.setCurrentItem(2);
		// Idling runs the page-change callbacks that rewrite the summary before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("颁奖仪式", summary.getText().toString());
		// Moving back from page 2 to page 1 shows the summary also updates when paging backwards.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("冠军骑手绕场致意", summary.getText().toString());
	}
}
