/*
 * GridView that measures itself at the full height of all its rows instead of a bounded height.
 */
package com.elnolia.frame.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView，按全部内容的高度测量，可放在ScrollView里。
 */
public class TagsGridView extends GridView {

	public TagsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the grid report the height of every row. Shifting
		// right by 2 keeps the size inside the 30 size bits of a MeasureSpec, whose top 2 bits
		// hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
