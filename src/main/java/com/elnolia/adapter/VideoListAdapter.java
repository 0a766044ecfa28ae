/*
 * Binds a list of video entries to rows that show a title, a formatted time, a picture and a
 * summary, and opens WebViewActivity with the entry's link when a row is tapped. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. It loads the picture through the
 * activity's shared ImageLoader with list display options, then installs a click listener bound to
 * the entry now shown.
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
import com.elnolia.beans.VideoListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.util.DateUtil;
import com.elnolia.frame.util.NormalUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private BaseActivity context;
	private List<VideoListBean> data;
	private DisplayImageOptions options;

	/**
	 * The context must be a BaseActivity because getView uses its imageLoader field and the click
	 * handler starts an activity from it.
	 */
	public VideoListAdapter(BaseActivity context, List<VideoListBean> data) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.data = data;
		options=ImageOptions.getList();
	}

	@Override
	public int getCount() {
		// The list is held by reference, not copied, so caller changes appear after
		// notifyDataSetChanged; a null list fails on this first call.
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
		ViewHolder viewHolder = null;
		// A new row is inflated and its four views are looked up once; a recycled row gets the
		// same holder back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_video_item, null);
			viewHolder.video_item_title=(TextView) convertView.findViewById(R.id.video_item_title);
			viewHolder.video_item_time=(TextView) convertView.findViewById(R.id.video_item_time);
			viewHolder.video_item_pic=(ImageView) convertView.findViewById(R.id.video_item_pic);
			viewHolder.video_item_summary=(TextView)convertView.findViewById(R.id.video_item_summary);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture the entry for this position.
		final VideoListBean bean=data.get(position);
		viewHolder.video_item_title.setText(bean.getTitle());
		viewHolder.video_item_time.setText(DateUtil.serverDateToVideoTime(bean.getCreatTime()));
		context.imageLoader.displayImage(bean.getPic(), viewHolder.video_item_pic, options);
		viewHolder.video_item_summary.setText(bean.getSummary());
		
		// The listener is replaced on every bind, so a recycled row opens the entry it now shows,
		// not the one it first showed; when HUrl is empty the tap does nothing.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!NormalUtil.isEmpty(bean.getHUrl())){
					Intent intent=new Intent();
					intent.putExtra("web_title", bean.getTitle());
					intent.putExtra("web_des", bean.getSummary());
					intent.putExtra("web_url", bean.getHUrl());
					intent.putExtra("web_pic", bean.getPic());
					intent.setClass(context, WebViewActivity.class);
					context.startActivity(intent);
				}
			}
			
		});

		return convertView;
	}

	public static final class ViewHolder {/* 视图容器 */
		public TextView video_item_title;
		public TextView video_item_time;
		public ImageView video_item_pic;
		public TextView video_item_summary;
	}

}
