/*
 * Handles push broadcasts by action. A received notification bumps a stored badge count, an opened
 * one starts the notice screen, and any other action does nothing.
 */
package com.elnolia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnolia.act.my.NoticeActivity;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.util.CommonUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送通知: 收到时角标加1, 点开时进入通知页
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// Reads the count with a default of 0 and writes it back plus one, so the first
			// notification stores 1 and the third stores 3.
			PreferencesUtils.putInt(context, CommonUtil.PUSH_BADGE, PreferencesUtils.getInt(context, CommonUtil.PUSH_BADGE, 0) + 1);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, NoticeActivity.class);
			// A receiver's context is not an activity, so starting an activity from it needs the
			// new-task flag.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
