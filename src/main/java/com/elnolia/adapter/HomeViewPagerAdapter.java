/*
 * Pager adapter over a prebuilt list of page views. Each page is attached to the pager when shown
 * and detached when dropped, and titles come from a fixed five-entry array by position.
 */
package com.elnolia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页的五个页面：资讯、赛事、视频、骑手、俱乐部，顺序与传入的页面列表一致。
 */
public class HomeViewPagerAdapter extends PagerAdapter {
	private static final String[] TITLES = { "资讯", "赛事", "视频", "骑手", "俱乐部" };

	/**
	 * The page count follows this list while titles come from TITLES, so the list must hold at
	 * most five views or getPageTitle goes out of bounds.
	 */
	private List<View> views;

	public HomeViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, because instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The same view object is reused; destroyItem removes it before it is added again, since a
		// view can have only one parent.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
