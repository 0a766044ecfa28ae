/*
 * Binds order records to rows showing a poster image, name, summary, points, amount, consignee,
 * phone and address. Rows are recycled through a ViewHolder kept in each view's tag. The poster is
 * loaded through the hosting activity's imageLoader, using one set of list display options built
 * when the adapter is created. The adapter only displays orders; it sets no listeners and never
 * changes the list.
 */
package com.elnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.beans.OrderInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.util.ConvertHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<OrderInfo> data;
	private LayoutInflater layoutInflater;
	private BaseActivity context;
	/**
	 * Built once in the constructor and reused for every poster load.
	 */
	private DisplayImageOptions options;

	public OrderAdapter(List<OrderInfo> data, Context context) {
		// The Context is cast to BaseActivity, so passing any other Context fails here with a
		// ClassCastException; the cast is needed to reach imageLoader.
		this.context = (BaseActivity) context;
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
		this.options = ImageOptions.getList();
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
		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_my_order_item,
					null);
			holder.img_poster = (ImageView) convertView
					.findViewById(R.id.img_poster);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_summary = (TextView) convertView
					.findViewById(R.id.tv_summary);
			holder.tv_score = (TextView) convertView
					.findViewById(R.id.tv_score);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.tv_receive_user = (TextView) convertView
					.findViewById(R.id.tv_receive_user);
			holder.tv_mobile = (TextView) convertView
					.findViewById(R.id.tv_mobile);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo orderInfo = data.get(position);
		// The load is started on every bind, including recycled rows, so the ImageView is pointed
		// at the current order's picture rather than the previous one.
		context.imageLoader.displayImage(orderInfo.getDelegatePic(),
				holder.img_poster, options);

		holder.tv_name.setText(orderInfo.getName());
		holder.tv_summary.setText(orderInfo.getSummary());
		// Points are shown as the converted integral with 分 appended, and the amount below gets a
		// ￥ prefix.
		holder.tv_score.setText(ConvertHelper.toString(orderInfo.getIntegral()) + "分") ;
		holder.tv_amount.setText("￥" + ConvertHelper.toString(orderInfo.getAmount()));
		holder.tv_receive_user.setText(orderInfo.getConsignee());
		holder.tv_mobile.setText(orderInfo.getPhone());
		holder.tv_address.setText(orderInfo.getAddress());

		return convertView;
	}

	/**
	 * Caches the row's eight views so binding only sets content.
	 */
	public final static class ViewHolder {
		public ImageView img_poster;
		public TextView tv_name;
		public TextView tv_summary;
		public TextView tv_score;
		public TextView tv_amount;
		public TextView tv_receive_user;
		public TextView tv_mobile;
		public TextView tv_address;
		
	}
}
