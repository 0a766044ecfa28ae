/*
 * Settings screen whose only action is logout. The logout row is shown only while isLogin reports
 * a user, and tapping it clears the user and returns to the caller.
 */
package com.elnolia.act.my;

import android.os.Bundle;
import android.view.View;

import com.elnolia.R;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.widgets.TitleNormalView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置: 登录时可退出登录
 */
public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private View titlebar;
	@ViewInject(R.id.setting_logout)
	private View setting_logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		new TitleNormalView(this, titlebar, "设置", null);
		// GONE rather than INVISIBLE, so the hidden row takes no layout space.
		setting_logout.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.setting_logout)
	public void logout(View v) {
		// Passing null to setUserInfo is what ends the session here.
		setUserInfo(null);
		// RESULT_OK reaches a caller that opened this screen for a result, so it can react to the
		// logout.
		setResult(RESULT_OK);
		finish();
	}
}
