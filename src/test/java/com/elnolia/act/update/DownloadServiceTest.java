package com.elnolia.act.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elnolia.ElnoliaApplication;
import com.elnolia.LocalServer;
import com.elnolia.act.HomeActivity;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		LocalServer.start();
	}

	@Test
	public void newerVersionOffersTheDownloadWhichIsInstalled() throws Exception {
		// HomeActivity binds DownloadService: hand it the service's real binder
		ComponentName name = new ComponentName(app, DownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(name,
				Robolectric.buildService(DownloadService.class).create().get().onBind(new Intent()));

		Robolectric.buildActivity(HomeActivity.class).setup();
		LocalServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(name, shadowOf(app).getNextStartedService().getComponent());
		LocalServer.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals(app.getExternalFilesDir(null), apk.getParentFile());
		try (InputStream served = new URL(ElnoliaApplication.downloadUrl).openStream()) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		String seed = new String(Files.readAllBytes(Paths.get("stubs/data/seed.json")), StandardCharsets.UTF_8);
		String serverVersion = JsonParser.parseString(seed).getAsJsonObject().getAsJsonObject("appInfo")
				.get("currentVersion").getAsString();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = serverVersion;

		Robolectric.buildActivity(HomeActivity.class).setup();
		LocalServer.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("appInfo")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
