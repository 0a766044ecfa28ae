/*
 * Base fragment that injects annotated views and stores the hosting BaseActivity once the view
 * exists. Context stays null before onViewCreated, and a host that is not a BaseActivity fails the
 * cast.
 */
package com.elnolia.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

public class BaseFragment extends Fragment {
	public BaseActivity context;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {// 在调用setcurrentitem时，会先调用onViewCreated，再后执行setUserVisibleHint
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this);
		context = (BaseActivity) getActivity();
	}
}
