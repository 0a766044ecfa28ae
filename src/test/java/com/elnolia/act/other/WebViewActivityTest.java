/*
 * Opens the web screen with title and url extras, then checks two things. The WebView loaded that
 * url, and the share button starts a chooser whose wrapped send intent carries the title as
 * subject and the url as text.
 */
package com.elnolia.act.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.elnolia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	@Test
	public void loadsTheUrlAndSharesTitleAndUrl() {
		String url = "http://127.0.0.1/page/event/1";
		Intent intent = new Intent().putExtra("web_title", "天马杯场地障碍赛").putExtra("web_url", url);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		web.findViewById(R.id.titlebar_share).performClick();
		Intent chooser = shadowOf(web).getNextStartedActivity();
		// The chooser holds the send intent under EXTRA_INTENT, so it is unwrapped before its
		// extras are read.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("天马杯场地障碍赛", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
