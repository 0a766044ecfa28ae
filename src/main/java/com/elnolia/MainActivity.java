/*
 * Launch screen that reads an isFirstLaunch preference, which counts as true when never stored. It
 * either shows its own layout with the lead view on top, or goes straight to the home screen.
 */
package com.elnolia;

import android.os.Bundle;

import com.elnolia.act.HomeActivity;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.widgets.LeadView;

/**
 * 启动页: 首次启动显示引导页, 否则直接进入首页
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PreferencesUtils.getBoolean(this, "isFirstLaunch", true)) {
			setContentView(R.layout.activity_main);
			new LeadView(this).show();
		} else {
			startActivity(HomeActivity.class);
			// Finishing here keeps the launch screen off the back stack.
			finish();
		}
	}
}
