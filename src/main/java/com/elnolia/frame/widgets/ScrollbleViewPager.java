/*
 * ViewPager whose touch handling can be switched off by a flag.
 */
package com.elnolia.frame.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手指滑动的ViewPager，禁止后仍可用setCurrentItem切换页面。
 */
public class ScrollbleViewPager extends ViewPager {
	private boolean isCanScroll = true;

	public ScrollbleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled, both hooks return false without calling super. The pager then neither
		// starts a drag nor takes touches from its children.
		return isCanScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}
}
