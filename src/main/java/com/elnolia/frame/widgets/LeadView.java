/*
 * Builds the first-launch guide pager inside MainActivity. show() must run initView before
 * initEvent, because the adapter and page listener read the views, dots and pager that initView
 * fills. Swiping updates three indicator dots. The button on the last page records that the guide
 * was seen, opens HomeActivity and closes MainActivity.
 */
package com.elnolia.frame.widgets;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elnolia.MainActivity;
import com.elnolia.R;
import com.elnolia.act.HomeActivity;
import com.elnolia.frame.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class LeadView {
	
	/**
	 * Used as the inflation context and to find the pager and dots, so its layout must contain
	 * them before show() runs.
	 */
	private MainActivity mContext;
	// 引导页视图集合
	private List<View> images;
	// 引导页导航点
	private List<ImageView> dots;
	// 开始体验按钮
	private View btnGuideView;
	// 左右滑动的ViewPager
	private ViewPager viewPager;
	
	public LeadView(MainActivity context){
		this.mContext = context;
	}

	/** 加载布局控件 */
	private void initView() {
		// 图片资源id数组
		int[] imageIds = new int[] { R.drawable.guide01, 
				R.drawable.guide02, R.drawable.guide03 };
		images = new ArrayList<View>();
		for (int i = 0; i < imageIds.length; i++) {
			View view = View.inflate(mContext, R.layout.guideview_item, null);
			view.setBackgroundResource(imageIds[i]);
			// Only the last page's button is made visible and wired. onClick is a field set during
			// construction, so it is already non-null here.
			if (i == imageIds.length - 1) {
				btnGuideView = view.findViewById(R.id.btnGuideView);
				btnGuideView.setVisibility(View.VISIBLE);
				btnGuideView.setOnClickListener(onClick);
			}
			images.add(view);
		}
		// 显示小点的集合初始化
		dots = new ArrayList<ImageView>();
		// There are three dots for three images; adding a page without a dot makes onPageSelected
		// index past the end of this list.
		dots.add((ImageView) mContext.findViewById(R.id.dot_0));
		dots.add((ImageView) mContext.findViewById(R.id.dot_1));
		dots.add((ImageView) mContext.findViewById(R.id.dot_2));
		viewPager = (ViewPager) mContext.findViewById(R.id.viewPager);
	}
	

	/** 按钮点击事件监听 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnGuideView:
				PreferencesUtils.putBoolean(mContext, "isFirstLaunch", false);
				Intent intent = new Intent(mContext, HomeActivity.class);
				mContext.startActivity(intent);
				mContext.finish();
				break;
			}
		}
	};

	/** 初始化监听事件 */
	private void initEvent() {
		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Starts at 0 because the pager opens on the first page. For example, moving to page 1
			// marks dot_1 selected, dot_0 unselected, and stores 1.
			private int oldPosition = 0;

			//新的页面被选中时调用
			@Override
			public void onPageSelected(int position) {
				dots.get(position).setImageResource(R.drawable.dot_selected);
				dots.get(oldPosition).setImageResource(R.drawable.dot_unselected);
				oldPosition = position;
			}

			/** 滑动中 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/** 状态发生改变 */
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	/** Viewpager适配器 */
	private class ViewPagerAdapter extends PagerAdapter {

		// 页卡数
		@Override
		public int getCount() {
			return images.size();
		}

		// 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself, so an identity check is the right
			// match.
			return view == object;
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(View view, int position) {

			((ViewPager) view).addView(images.get(position));

			// The same prebuilt View is added and returned, and destroyItem removes it again, so
			// pages are reused rather than re-inflated.
			return images.get(position);
		}

		// 滑动切换的时候销毁当前的组件
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}
	
	public void show() {
		initView();
		initEvent();
	}
}
