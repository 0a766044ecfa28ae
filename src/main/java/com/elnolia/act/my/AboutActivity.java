/*
 * Shows a title bar and the installed version name, looked up from the package manager under this
 * app's own package name.
 */
package com.elnolia.act.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.widgets.TitleNormalView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于: 显示当前版本
 */
public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private View titlebar;
	@ViewInject(R.id.about_version)
	private TextView about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		new TitleNormalView(this, titlebar, "关于", null);
		try {
			// Example: a versionName of 2.1 is displayed as the 版本 prefix followed by 2.1.
			about_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the trace is printed and the text view keeps its layout text.
			e.printStackTrace();
		}
	}
}
