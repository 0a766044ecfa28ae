/*
 * List adapter that shows each dictionary entry's value as a centered, single-line text cell.
 * Cells are built in code without a layout file and recycled through convertView.
 */
package com.elnolia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolia.beans.DictionaryInfoBean;

import java.util.List;

/**
 * 热门搜索词，每格一个词。
 */
public class HotSearchAdapter extends BaseAdapter {
	/**
	 * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
	 */
	private List<DictionaryInfoBean> data;
	private Context context;

	public HotSearchAdapter(List<DictionaryInfoBean> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids do not stay stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Only new cells are styled; recycled ones keep their style and just get new text.
		if (convertView == null) {
			// Converts 8 dp to pixels, rounded to nearest: at density 1.5, 8*1.5+0.5 = 12.5, which
			// is cast to 12.
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			// The one-argument setTextSize takes sp units.
			textView.setTextSize(14);
			// Opaque dark gray, with alpha ff.
			textView.setTextColor(0xff333333);
			textView.setPadding(padding, padding, padding, padding);
			convertView = textView;
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(data.get(position).getValue());
		return convertView;
	}
}
