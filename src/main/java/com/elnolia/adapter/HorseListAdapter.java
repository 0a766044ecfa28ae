/*
 * Shows an alphabetical list of horses with a letter header at the start of each letter group. The
 * constructor sorts the caller's list in place by letter, then records in letterPositionMap the
 * first index of each letter. getView uses that map to decide whether a row shows the header, and
 * getLetterPosition lets callers jump to a group. Tapping a row opens WebViewActivity with the
 * horse's name, URL and picture, but only when it has a URL.
 */
package com.elnolia.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.act.other.WebViewActivity;
import com.elnolia.beans.HorseListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.util.NormalUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorseListAdapter extends BaseAdapter {
	private BaseActivity context = null;
	private LayoutInflater layoutInflater = null;
	private List<HorseListBean> data = null;
	private DisplayImageOptions options;

	public HorseListAdapter(BaseActivity context, List<HorseListBean> data) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
		options = ImageOptions.getList();
		
		// The sort rearranges the passed list itself and must come before the map is built. Every
		// bean needs a non-null letter, or compareTo throws; Collections.sort is stable, so rows
		// sharing a letter keep their incoming order.
		Collections.sort(data, new Comparator<HorseListBean>() {

			@Override
			public int compare(HorseListBean lhs, HorseListBean rhs) {
				return lhs.getLetter().compareTo(rhs.getLetter());
			}
		});
		letterPositionMap = new HashMap<String, Integer>();
		// Only the first index of each letter is kept, so letters A, A, B give A→0 and B→2. The
		// map is built once here and reflects the list as it stood at construction.
		for (int i = 0; i < data.size(); i++) {
			HorseListBean bean = data.get(i);
			String firstletter = bean.getLetter();
			if (!letterPositionMap.containsKey(firstletter)) {
				letterPositionMap.put(firstletter, i);
			}
		}
	}

	private Map<String, Integer> letterPositionMap;

	/**
	 * Returns -1 for a letter that has no rows.
	 */
	public int getLetterPosition(String firstLetter) {
		Integer position = letterPositionMap.get(firstLetter);
		return position == null ? -1 : position;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.list_rider_item, null);

			holder.tv_firstletter = (TextView) convertView
					.findViewById(R.id.tv_firstletter);
			holder.tv_firstletter_line = convertView
					.findViewById(R.id.tv_firstletter_line);
			holder.rider_item_iv = (ImageView) convertView
					.findViewById(R.id.rider_item_iv);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HorseListBean horseListBean = data.get(position);
		final String firstletter = horseListBean.getLetter();
		// The header shows only on the first row of its group: with A→0, row 0 shows "A" and row 1
		// hides it. Both branches set visibility because row views are recycled.
		if (letterPositionMap.get(firstletter) == position) {
			holder.tv_firstletter.setVisibility(View.VISIBLE);
			holder.tv_firstletter_line.setVisibility(View.VISIBLE);
			holder.tv_firstletter.setText(firstletter);
		} else {
			holder.tv_firstletter.setVisibility(View.GONE);
			holder.tv_firstletter_line.setVisibility(View.GONE);
		}
		context.imageLoader.displayImage(horseListBean.getPic(),
				holder.rider_item_iv, options);
		holder.tv_name.setText(horseListBean.getSimple());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows without a URL do nothing when tapped.
				if (!NormalUtil.isEmpty(horseListBean.getHUrl())) {

					Intent intent = new Intent();
					intent.putExtra("web_title", horseListBean.getSimple());
					intent.putExtra("web_url", horseListBean.getHUrl());
					intent.putExtra("web_pic", horseListBean.getPic());
					intent.setClass(context, WebViewActivity.class);
					context.startActivity(intent);

				}

			}
		});

		return convertView;
	}

	public final static class ViewHolder {
		public TextView tv_firstletter;
		public View tv_firstletter_line;
		public ImageView rider_item_iv;
		public TextView tv_name;

	}

}
