/*
 * Horizontally scrolling row of text tabs built from a ViewPager adapter's page titles.
 * setViewPager installs an internal PageListener on the pager and builds the tabs. Tapping a tab
 * moves the pager; page selection recolors the tabs and is forwarded, with scroll events, to an
 * optional outside listener. Because setViewPager replaces the pager's own listener, outside code
 * must register through this class's setOnPageChangeListener. Tabs are rebuilt from scratch
 * whenever a style option or the pager changes.
 */
package com.elnolia.frame.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 根据ViewPager的页标题生成一排标签，点击标签切换页面，选中的标签显示为红色。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int COLOR_SELECTED = 0xffcc0001;
	private static final int COLOR_NORMAL = 0xff333333;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Receives each pager callback after the strip has handled it; it may be null.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * 0 means tabs get no background resource.
	 */
	private int tabBackgroundResId = 0;
	/**
	 * When true, tabs share the width equally through weight 1; otherwise each tab wraps its text.
	 */
	private boolean shouldExpand = false;
	/**
	 * Index of the tab drawn in the selected color, kept in step with the pager by PageListener.
	 */
	private int currentPosition = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the full width when the tabs need less space, so weighted tabs
		// can expand.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Before setViewPager this returns early; the stored value is used when the tabs are built
		// later.
		notifyDataSetChanged();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		// Reads the pager's current page, so the first build highlights the right tab rather than
		// tab 0.
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// With no pager or adapter there is nothing to build, so the style setters may run before
		// setViewPager.
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		// Old tabs are removed first, so repeated calls do not append duplicates.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		// 12 dp converted to pixels and rounded: at density 2.0 this gives 12*2+0.5 = 24.5, which
		// truncates to 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
		for (int i = 0; i < count; i++) {
			// Final copy captured by the click listener, so each tab jumps to its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(15);
			tab.setPadding(padding, 0, padding, 0);
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			LinearLayout.LayoutParams params = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, params);
		}
		// Colors come from currentPosition, which survives the rebuild.
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == currentPosition ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Tabs are recolored before forwarding, so the outside listener already sees the
			// updated strip.
			currentPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
