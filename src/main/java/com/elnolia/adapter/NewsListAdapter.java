/*
 * Shows a news feed in which each row view holds two alternative blocks, an image-news block and a
 * text block, and shows one of them per item. getView binds the chosen block, sets its subscribe
 * label from the item's subscribe code, and wires taps to open a web page or an image-news screen.
 * Tapping a subscribe label calls subscribe, which adds or removes a subscription to the item's
 * author on the server. On success it updates the code on every row by that author and rebinds the
 * list. setNotShowAuthor hides the author line in both blocks.
 */
package com.elnolia.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.act.home.ImageNewsActivity;
import com.elnolia.act.other.WebViewActivity;
import com.elnolia.beans.ClubSubscribeInfoAllBean;
import com.elnolia.beans.NewsListBean;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private BaseActivity context = null;
	private LayoutInflater layoutInflater = null;
	private List<NewsListBean> data = null;
	private DisplayImageOptions options;

	public NewsListAdapter(BaseActivity context, List<NewsListBean> data) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
		options = ImageOptions.getList();
	}

	/**
	 * When true, author text is hidden in both blocks; only getView reads this flag, so a change
	 * shows once rows are rebound.
	 */
	private boolean notShow = false;

	public void setNotShowAuthor(boolean flag) {
		notShow = flag;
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

			// One inflated view contains both blocks, and the holder caches the views of both so
			// that recycling can switch between them.
			convertView = layoutInflater.inflate(R.layout.list_news_item, null);

			holder.news_pic_item = convertView.findViewById(R.id.news_pic_item);
			holder.news_pic_item_title = (TextView) convertView.findViewById(R.id.news_pic_item_title);
			holder.news_pic_item_pic = (ImageView) convertView.findViewById(R.id.news_pic_item_pic);
			holder.news_pic_item_author = (TextView) convertView.findViewById(R.id.news_pic_item_author);
			holder.news_pic_item_subscribe = (TextView) convertView.findViewById(R.id.news_pic_item_subscribe);

			holder.news_item = convertView.findViewById(R.id.news_item);
			holder.news_item_pic = (ImageView) convertView.findViewById(R.id.news_item_pic);
			holder.news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.news_item_summary = (TextView) convertView.findViewById(R.id.news_item_summary);
			holder.news_item_author = (TextView) convertView.findViewById(R.id.news_item_author);
			holder.news_item_subscribe = (TextView) convertView.findViewById(R.id.news_item_subscribe);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewsListBean newsListBean = data.get(position);
		// Author visibility is set on every bind because a recycled row may carry the other
		// setting.
		if (!notShow) {
			holder.news_pic_item_author.setVisibility(View.VISIBLE);
			holder.news_item_author.setVisibility(View.VISIBLE);
		} else {
			holder.news_pic_item_author.setVisibility(View.GONE);
			holder.news_item_author.setVisibility(View.GONE);
		}
		// isPicNew picks which block is visible, and the other is set GONE.
		if (newsListBean.getIsPicNew()) {
			holder.news_pic_item.setVisibility(View.VISIBLE);
			holder.news_item.setVisibility(View.GONE);
			holder.news_pic_item_title.setText(newsListBean.getTitle());
			context.imageLoader.displayImage(newsListBean.getPic(), holder.news_pic_item_pic, options);
			holder.news_pic_item_author.setText(newsListBean.getAuthor());
			// Subscribe code 0 hides the label, 1 offers subscribing in black, and 2 offers
			// cancelling in red.
			if (newsListBean.getSubscribe() == 0) {
				holder.news_pic_item_subscribe.setVisibility(View.GONE);
			} else if (newsListBean.getSubscribe() == 1) {
				holder.news_pic_item_subscribe.setVisibility(View.VISIBLE);
				holder.news_pic_item_subscribe.setText("点击订阅");
				holder.news_pic_item_subscribe.setTextColor(context.getResources().getColor(R.color.black));
			} else if (newsListBean.getSubscribe() == 2) {
				holder.news_pic_item_subscribe.setVisibility(View.VISIBLE);
				holder.news_pic_item_subscribe.setText("取消订阅");
				holder.news_pic_item_subscribe.setTextColor(context.getResources().getColor(R.color.color_cc0001));
			}
		} else {
			holder.news_pic_item.setVisibility(View.GONE);
			holder.news_item.setVisibility(View.VISIBLE);

			// An empty picture URL hides the image instead of loading it.
			if (NormalUtil.isEmpty(newsListBean.getPic())) {
				holder.news_item_pic.setVisibility(View.GONE);
			} else {
				holder.news_item_pic.setVisibility(View.VISIBLE);
				context.imageLoader.displayImage(newsListBean.getPic(), holder.news_item_pic, options);
			}
			holder.news_item_title.setText(newsListBean.getTitle());
			holder.news_item_summary.setText(newsListBean.getSummary());
			holder.news_item_author.setText(newsListBean.getAuthor());
			if (newsListBean.getSubscribe() == 0) {
				holder.news_item_subscribe.setVisibility(View.GONE);
			} else if (newsListBean.getSubscribe() == 1) {
				holder.news_item_subscribe.setVisibility(View.VISIBLE);
				holder.news_item_subscribe.setText("点击订阅");
				holder.news_item_subscribe.setTextColor(context.getResources().getColor(R.color.black));
			} else if (newsListBean.getSubscribe() == 2) {
				holder.news_item_subscribe.setVisibility(View.VISIBLE);
				holder.news_item_subscribe.setText("取消订阅");
				holder.news_item_subscribe.setTextColor(context.getResources().getColor(R.color.color_cc0001));
			}
		}
		// Listeners go on both blocks at every bind, but only the visible block gets taps. An
		// image item opens its browse URL in the web view if it has one, otherwise
		// ImageNewsActivity with the item id.
		holder.news_pic_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NormalUtil.isEmpty(newsListBean.getBrowse())) {

					Intent intent = new Intent();
					intent.putExtra("web_title", newsListBean.getTitle());
					intent.putExtra("web_des", newsListBean.getSummary());
					intent.putExtra("web_url", newsListBean.getBrowse());
					intent.putExtra("web_pic", newsListBean.getPic());
					intent.setClass(context, WebViewActivity.class);
					context.startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.putExtra("NEWS_ID", newsListBean.getId());
					intent.setClass(context, ImageNewsActivity.class);
					context.startActivity(intent);
				}
			}
		});
		holder.news_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A text item tries the browse URL first, then newsUrl; if both are empty the tap
				// does nothing.
				if (!NormalUtil.isEmpty(newsListBean.getBrowse())) {

					Intent intent = new Intent();
					intent.putExtra("web_title", newsListBean.getTitle());
					intent.putExtra("web_des", newsListBean.getSummary());
					intent.putExtra("web_url", newsListBean.getBrowse());
					intent.putExtra("web_pic", newsListBean.getPic());
					intent.setClass(context, WebViewActivity.class);
					context.startActivity(intent);

				} else {
					if (!NormalUtil.isEmpty(newsListBean.getNewsUrl())) {
						Intent intent = new Intent();
						intent.putExtra("web_title", newsListBean.getTitle());
						intent.putExtra("web_des", newsListBean.getSummary());
						intent.putExtra("web_url", newsListBean.getNewsUrl());
						intent.putExtra("web_pic", newsListBean.getPic());
						intent.setClass(context, WebViewActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		// Both labels route to subscribe with this row's bean, whichever block is showing.
		holder.news_pic_item_subscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				subscribe(newsListBean);
			}
		});
		holder.news_item_subscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				subscribe(newsListBean);
			}
		});

		return convertView;
	}

	/**
	 * Reads the logged-in user from preferences and does nothing when none is saved. Code 1 sends
	 * a POST with the user id and author name, code 2 sends a DELETE to the subscribe URL with the
	 * author appended, and code 0 sends nothing. On failure a toast shows the message and no codes
	 * change.
	 */
	private void subscribe(final NewsListBean newsListBean) {
		UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(context, PreferencesUtils.PREFERENCE_KEY_LOGIN);
		if (loginBean != null) {
			if (newsListBean.getSubscribe() == 1) {
				// Concatenation turns the numeric user id into a string parameter.
				UtilParams utilParams = new UtilParams("userId", "" + loginBean.getId());
				utilParams = utilParams.add("clubSubscribeName", newsListBean.getAuthor());

				HttpUtil.post(context, ConstantUrl.newsSubscribeUrl, utilParams.getParams(), ClubSubscribeInfoAllBean.class, new NetCallback() {

					@Override
					public void onSuccess(Object o) {
						// Other rows by the same author share the subscription, so all of them
						// move from 1 to 2 before the list redraws. Rows without an author are
						// skipped.
						newsListBean.setSubscribe(2);
						for (int i = 0; i < data.size(); i++) {
							if (data.get(i).getSubscribe() == 1 && (!NormalUtil.isEmpty(data.get(i).getAuthor()))) {
								if (data.get(i).getAuthor().equals(newsListBean.getAuthor())) {
									data.get(i).setSubscribe(2);
								}
							}
						}
						NewsListAdapter.this.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Concatenation means a null message shows as the text "null" instead of
						// passing null to makeText.
						Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
					}
				});
			} else if (newsListBean.getSubscribe() == 2) {
				UtilParams utilParams = new UtilParams("clubSubscribeName", newsListBean.getAuthor());

				HttpUtil.delete(context, ConstantUrl.newsSubscribeUrl + newsListBean.getAuthor(), utilParams.getParams(), ClubSubscribeInfoAllBean.class, new NetCallback() {

					@Override
					public void onSuccess(Object o) {
						// The tapped bean is set directly, so it flips even when its author is
						// empty and the loop skips it. With three rows by author X at 2 and one
						// row by Y at 2, a success leaves the X rows at 1 and the Y row at 2.
						newsListBean.setSubscribe(1);
						for (int i = 0; i < data.size(); i++) {
							if (data.get(i).getSubscribe() == 2 && (!NormalUtil.isEmpty(data.get(i).getAuthor()))) {
								if (data.get(i).getAuthor().equals(newsListBean.getAuthor())) {
									data.get(i).setSubscribe(1);
								}
							}
						}
						NewsListAdapter.this.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
					}
				});

			}
		}

	}

	public final static class ViewHolder {
		public View news_pic_item;
		public TextView news_pic_item_title;
		public ImageView news_pic_item_pic;
		public TextView news_pic_item_author;
		public TextView news_pic_item_subscribe;

		public View news_item;
		public ImageView news_item_pic;
		public TextView news_item_title;
		public TextView news_item_summary;
		public TextView news_item_author;
		public TextView news_item_subscribe;

	}

}
