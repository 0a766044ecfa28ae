package com.elnolia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.ClubServer;

/**
 * Starts the stubs/ REST server once, on a free port, and points ConstantUrl at it (call start()
 * before any ConstantUrl is read); until() runs the main looper while the replies come in.
 */
public final class LocalServer {
	private static ClubServer server;

	public static synchronized void start() {
		if (server == null) {
			server = ClubServer.start(0);
			System.setProperty("elnolia.baseUrl", "http://127.0.0.1:" + server.port() + "/");
		}
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
