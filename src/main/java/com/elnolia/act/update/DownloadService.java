/*
 * Bound service that downloads the new version's package on a background thread into the app's
 * external files folder, then opens the system installer on it. A client sets the application's
 * static download address, binds, and calls start on the returned binder. Whether the copy
 * succeeds or fails, the application's downloading flag is cleared.
 */
package com.elnolia.act.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.elnolia.ElnoliaApplication;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 后台下载新版本安装包, 完成后打开安装
 */
public class DownloadService extends Service {
	private final DownloadBinder binder = new DownloadBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {
		/**
		 * Each call starts its own thread and returns at once; the result is only visible as the
		 * installer opening.
		 */
		public void start() {
			new Thread() {
				@Override
				public void run() {
					// Fixed file name, so each download overwrites the previous package.
					File file = new File(getExternalFilesDir(null), "elnolia.apk");
					// Try-with-resources closes both streams before finally runs; a null or
					// malformed downloadUrl throws right here and lands in the catch.
					try (InputStream in = new URL(ElnoliaApplication.downloadUrl).openStream();
							OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[4096];
						int len;
						// Copies in 4096-byte chunks until read returns -1; only len bytes are
						// written, because the last chunk is usually partly filled.
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} catch (Exception e) {
						LogUtils.e("download:" + e);
						// Returning skips the installer, but the finally block still clears the
						// flag.
						return;
					} finally {
						((ElnoliaApplication) getApplication()).setDownload(false);
					}
					Intent install = new Intent(Intent.ACTION_VIEW);
					// The Android package MIME type is what makes the system installer handle this
					// file.
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// Started from a service context, so a new task is required.
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
			}.start();
		}
	}
}
