/*
 * Plain stand-in for the share service, written for this project: nothing to
 * set up, OnekeyShare uses the system share chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
