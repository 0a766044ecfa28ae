/*
 * Binds products to rows showing a title, a price and a poster image loaded through the hosting
 * activity's imageLoader. Each product's id is stored in the tags of both the buy button and the
 * image. A shared click handler reads that id back and opens ProductInfoActivity with it. Because
 * the listener reads the tag rather than capturing the row, it stays correct when rows are
 * recycled.
 */
package com.elnolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.act.mall.ProductInfoActivity;
import com.elnolia.beans.ProductInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.util.ConvertHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	private List<ProductInfo> data;
	private LayoutInflater layoutInflater;
	private BaseActivity context;
	private DisplayImageOptions options;

	public ProductListAdapter(List<ProductInfo> data, Context context) {
		// The cast means the adapter must be created with a BaseActivity; it supplies imageLoader
		// and the startActivity overload used on click.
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
		// New rows are inflated and their views cached in a holder; recycled rows take the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_product_item,
					null);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.container);
			holder.img_poster = (ImageView) convertView
					.findViewById(R.id.img_poster);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.btn_buy = (TextView) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductInfo productInfo = data.get(position);
		holder.tv_title.setText(productInfo.getName());
		// Plain string concatenation, so a price of 12.5 shows as ￥12.5.
		holder.tv_price.setText("￥" + productInfo.getPrice());
		// The id goes on both clickable views because either one can be the v passed to onClick.
		holder.btn_buy.setTag(productInfo.getId());
		holder.img_poster.setTag(productInfo.getId());
		context.imageLoader.displayImage(productInfo.getDelegatePic(),
				holder.img_poster, options);
		// getBuyOnClick returns a new listener on each call; it keeps no row state, so one
		// instance per view is enough.
		holder.btn_buy.setOnClickListener(getBuyOnClick());
		holder.img_poster.setOnClickListener(getBuyOnClick());

		return convertView;
	}

	private OnClickListener getBuyOnClick() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current activity's own intent is reused, so its existing extras travel along
				// and the "id" extra is written into it.
				Intent intent = context.getIntent();
				intent.putExtra("id", ConvertHelper.toInt(v.getTag()));
				context.startActivity(ProductInfoActivity.class, intent);
			}
		};
	}

	/**
	 * Caches the row's views; container is looked up but not bound here.
	 */
	public final static class ViewHolder {
		public RelativeLayout container;
		public ImageView img_poster;
		public TextView tv_title;
		public TextView tv_price;
		public TextView btn_buy;
	}
}
