/*
 * Shows a ranking from a RankListBean, one row per user with rank number, account name and guess
 * points. A null rank list is treated as an empty ranking in getCount and getItem. Ranks one to
 * three get their own badge drawables and white numbers; every later rank shares one badge with
 * black numbers.
 */
package com.elnolia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.beans.RankListBean;
import com.elnolia.beans.UserInfo;
import com.elnolia.util.ConvertHelper;

public class RankListAdapter extends BaseAdapter {
	private RankListBean data;
	private LayoutInflater layoutInflater;
	private Context context;

	public RankListAdapter(RankListBean data, Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, and the list view only asks getView for positions below
		// the count, which is why getView reads the list without a null check.
		return data.getRankList() == null ? 0 : data.getRankList().size();
	}

	@Override
	public Object getItem(int position) {
		return data.getRankList() == null ? null : data.getRankList().get(position);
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
			convertView = layoutInflater.inflate(R.layout.list_rank_item, null);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Ranks are 1-based: position 0 becomes number 1 and gets icon_rank_first.
		int number = position + 1;
		UserInfo userInfo = data.getRankList().get(position);
		holder.tv_number.setText(ConvertHelper.toString(number));
		holder.tv_user_name.setText(userInfo.getAccountName());
		holder.tv_score.setText(ConvertHelper.toString(userInfo.getIntegralGuess()));
		// The zero start value is always replaced, because every branch below assigns a drawable.
		int background = 0;
		if (number == 1) {
			background = R.drawable.icon_rank_first;
		} else if (number == 2) {
			background = R.drawable.icon_rank_second;
		}else if (number == 3) {
			background = R.drawable.icon_rank_third;
		} else {
			background = R.drawable.icon_rank_other;
		}
		// Background and color are reset on every bind because a recycled row may have shown a
		// different rank.
		holder.tv_number.setBackground(context.getResources().getDrawable(background));
		// Position 3 gives number 4, so that row gets icon_rank_other and black text.
		if (number <= 3) {
			holder.tv_number.setTextColor(Color.WHITE);
		} else {
			holder.tv_number.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	/**
	 * Caches the three text views of a row.
	 */
	public final static class ViewHolder {
		public TextView tv_number;
		public TextView tv_user_name;
		public TextView tv_score;
	}
}
