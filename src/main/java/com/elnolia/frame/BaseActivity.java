/*
 * Base activity that gives each screen its own HttpUtils client and the shared ImageLoader,
 * injects annotated views whenever a layout resource is set, and wraps the login record kept in
 * preferences. Adapters and HttpUtil reach the network and image loader through these public
 * fields. Login state is read from preferences on each call and is never cached in the activity.
 */
package com.elnolia.frame;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elnolia.beans.UserInfo;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseActivity extends FragmentActivity {
	public HttpUtils http; // httpUtils框架
	public ImageLoader imageLoader = ImageLoader.getInstance(); // 图片框架

	public BaseActivity() {
		// Built in the constructor, before onCreate, so http is ready as soon as the object
		// exists.
		http = new HttpUtils();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super.setContentView so the inflated views exist when annotated
		// fields are bound; the View-based setContentView overloads are not overridden and skip
		// injection.
		ViewUtils.inject(this);
	}

	// 以下重写方法为自动设定context
	public void startActivity(Class<?> cla) {
		Intent i = new Intent();
		i.setClass(this, cla);
		super.startActivity(i);
	}

	public void startActivity(Class<?> className, Intent i) {
		// A null intent means nothing is started.
		if (i != null) {
			i.setClass(this, className);
			super.startActivity(i);
		}
	}

	public void startActivityForResult(Class<?> className, Intent intent) {
		startActivityForResult(className, intent, 0);
	}

	public void startActivityForResult(Class<?> className, int requestCode) {
		Intent intent = new Intent();
		startActivityForResult(className, intent, requestCode);
	}

	public void startActivityForResult(Class<?> className, Intent intent,
			int requestCode) {
		// Unlike startActivity above, a null intent is not stopped here; it reaches super without
		// a target class.
		if (intent != null) {
			intent.setClass(this, className);
		}
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * @return 获取用户信息,用此信息进行登录
	 */
	public UserInfo getUserInfo() {
		return UtilBeanToPreference.getLoginBeanFromPreferences(this,
				PreferencesUtils.PREFERENCE_KEY_LOGIN);
	}

	/**
	 * 设置用户本地登录信息存储
	 * 
	 * @param userInfo
	 */
	public void setUserInfo(UserInfo userInfo) {
		UtilBeanToPreference.setLoginBeanToPreferences(this, userInfo,
				PreferencesUtils.PREFERENCE_KEY_LOGIN);
	}

	/**
	 * 判断是否处于登录状态
	 * 
	 * @return true false
	 */
	public boolean isLogin() {
		// True exactly when a stored login record can be read; no token or expiry is checked.
		UserInfo user = getUserInfo();
		boolean islogin = false;
		if (user == null)
			LogUtils.i("isLogin:null");
		else {
			islogin = true;
			LogUtils.i("isLogin:true");
		}
		return islogin;
	}
}
