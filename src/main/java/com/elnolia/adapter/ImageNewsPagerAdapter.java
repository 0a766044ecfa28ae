/*
 * Pager adapter that makes one full-size ImageView per URL and loads it through the hosting
 * activity's image loader with the pager display options. Views are created fresh each time a page
 * is shown and are removed when the pager drops them.
 */
package com.elnolia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;

/**
 * 图片新闻，每页一张图片。
 */
public class ImageNewsPagerAdapter extends PagerAdapter {
	private BaseActivity context;
	private String[] urls;

	public ImageNewsPagerAdapter(BaseActivity context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// An empty array gives a pager with no pages; a null one throws here.
		return urls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Loading is asynchronous: the view is already attached and returned before the image
		// arrives.
		context.imageLoader.displayImage(urls[position], imageView, ImageOptions.getPager());
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
