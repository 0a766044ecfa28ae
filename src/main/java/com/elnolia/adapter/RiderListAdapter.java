/*
 * Shows riders grouped by letter. The constructor sorts the given list in place by letter, which
 * also reorders the caller's list, and then records the first index of each letter. That map
 * drives two things: the letter header drawn only on the first row of each group in getView, and
 * getLetterPosition for callers that need to jump to a letter. Tapping a row opens WebViewActivity
 * when the rider has a non-empty HUrl.
 */
package com.elnolia.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.act.other.WebViewActivity;
import com.elnolia.beans.RiderListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.util.NormalUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiderListAdapter extends BaseAdapter {

	private List<RiderListBean> data;
	private LayoutInflater layoutInflater;
	private BaseActivity context;
	private DisplayImageOptions options;
	/**
	 * Filled only in the constructor, so it matches the list order as sorted at that time.
	 */
	private Map<String, Integer> letterPositionMap;

	/**
	 * Returns -1 when no rider has that letter; otherwise returns the index of the group's first
	 * row.
	 */
	public int getLetterPosition(String firstLetter) {
		Integer position = letterPositionMap.get(firstLetter);
		return position == null ? -1 : position;
	}

	public RiderListAdapter(BaseActivity context, List<RiderListBean> data) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
		this.options = ImageOptions.getList();
		// Collections.sort is stable, so riders with the same letter keep their incoming relative
		// order.
		Collections.sort(data, new Comparator<RiderListBean>() {

			@Override
			public int compare(RiderListBean lhs, RiderListBean rhs) {
				return lhs.getLetter().compareTo(rhs.getLetter());
			}
		});
		// first position of each letter in the sorted list
		letterPositionMap = new HashMap<String, Integer>();
		// Letters sorted as [A, A, B] give A→0 and B→2.
		for (int i = 0; i < data.size(); i++) {
			RiderListBean bean = data.get(i);
			String firstletter = bean.getLetter();
			// Only the first index is kept; later rows with the same letter are skipped.
			if (!letterPositionMap.containsKey(firstletter)) {
				letterPositionMap.put(firstletter, i);
			}
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_rider_item, null);
			holder.tv_firstletter = (TextView) convertView.findViewById(R.id.tv_firstletter);
			holder.tv_firstletter_line = convertView.findViewById(R.id.tv_firstletter_line);
			holder.rider_item_iv = (ImageView) convertView.findViewById(R.id.rider_item_iv);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RiderListBean riderListBean = data.get(position);
		String firstletter = riderListBean.getLetter();
		// The map value is unboxed and compared with position; with [A, A, B], position 1 maps to
		// 0, so its header is hidden.
		if (letterPositionMap.get(firstletter) == position) {
			// Header and divider line are switched together in both branches so recycled rows
			// never keep a stale header.
			holder.tv_firstletter.setVisibility(View.VISIBLE);
			holder.tv_firstletter_line.setVisibility(View.VISIBLE);
			holder.tv_firstletter.setText(firstletter);
		} else {
			holder.tv_firstletter.setVisibility(View.GONE);
			holder.tv_firstletter_line.setVisibility(View.GONE);
		}
		context.imageLoader.displayImage(riderListBean.getPic(), holder.rider_item_iv, options);
		holder.tv_name.setText(riderListBean.getSimple());
		
		// The listener is on the whole row view and is replaced on each bind; rows with an empty
		// HUrl ignore clicks.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!NormalUtil.isEmpty(riderListBean.getHUrl())) {
					Intent intent = new Intent();
					// The web view receives the short name as title plus the URL and picture.
					intent.putExtra("web_title", riderListBean.getSimple());
					intent.putExtra("web_url", riderListBean.getHUrl());
					intent.putExtra("web_pic", riderListBean.getPic());
					intent.setClass(context, WebViewActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the header text, header line, image and name views.
	 */
	public final static class ViewHolder {
		public TextView tv_firstletter;
		public View tv_firstletter_line;
		public ImageView rider_item_iv;
		public TextView tv_name;
	}
}
