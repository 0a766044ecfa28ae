/*
 * Factory for Universal Image Loader display settings, with each call building a new object. Every
 * preset shows one placeholder drawable while loading, for an empty URI and on failure, and the
 * int overloads take that drawable resource id from the caller. List keeps the default bitmap
 * format with memory and disk caching, while grid and gallery add RGB_565, two bytes per pixel
 * instead of four.
 */
package com.elnolia.frame;

import android.graphics.Bitmap;

import com.elnolia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageOptions {
	public static DisplayImageOptions getList() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		return options;
	}

	/**
	 * getGrid and getGallery build identical options, and so do their int overloads.
	 */
	public static DisplayImageOptions getGrid() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	public static DisplayImageOptions getGallery() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	/**
	 * Pager images clear the old bitmap before loading, scale to exactly the target size, are
	 * cached only on disk and not in memory, and fade in over 300 ms.
	 */
	public static DisplayImageOptions getPager() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return options;
	}

	/**
	 * defaultInt is a drawable resource id; it replaces img_default in all three placeholder
	 * slots.
	 */
	public static DisplayImageOptions getList(int defaultInt) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultInt)
				.showImageForEmptyUri(defaultInt)
				.showImageOnFail(defaultInt)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		return options;
	}

	public static DisplayImageOptions getGrid(int defaultInt) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultInt)
				.showImageForEmptyUri(defaultInt)
				.showImageOnFail(defaultInt).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	public static DisplayImageOptions getGallery(int defaultInt) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultInt)
				.showImageForEmptyUri(defaultInt)
				.showImageOnFail(defaultInt).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}
}
