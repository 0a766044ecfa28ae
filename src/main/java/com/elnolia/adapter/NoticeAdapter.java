/*
 * Binds a list of notices to collapsible rows, where tapping a row flips that notice's expanded
 * flag and redraws the list. In edit mode each row shows a delete button whose tag encodes the
 * notice id and row position. Clicking it sends a delete request; on success the notice is removed
 * from the list the caller passed in, since the adapter keeps that same reference. When the list
 * becomes empty, the activity's btn_right view is hidden.
 */
package com.elnolia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.beans.NoticeInfo;
import com.elnolia.beans.NoticeListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.DateUtil;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ConvertHelper;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private List<NoticeInfo> data;
	private LayoutInflater layoutInflater;
	private BaseActivity context;
	/**
	 * Only getView reads this flag, so after setIsEdit the caller must trigger a redraw before
	 * visible rows show or hide their delete buttons.
	 */
	private boolean isEdit = false;

	public NoticeAdapter(List<NoticeInfo> data, BaseActivity context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.data = data;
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
		// Views are inflated and looked up only when no recycled row is offered; the holder rides
		// in the view's tag so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.list_my_notice_item, null);
			holder.container = convertView.findViewById(R.id.container);
			holder.container_content = convertView
					.findViewById(R.id.container_content);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_summary = (TextView) convertView
					.findViewById(R.id.tv_summary);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.btn_delete = (ImageView) convertView
					.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NoticeInfo noticeInfo = data.get(position);

		holder.tv_title.setText(noticeInfo.getTitle());
		// Summary and content both show the same getContext text; only container_content is
		// toggled by the expand state.
		holder.tv_summary.setText(noticeInfo.getContext());
		holder.tv_content.setText(noticeInfo.getContext());
		holder.tv_date.setText(DateUtil.serverDateToDate(noticeInfo
				.getCreateTime()));
		// tag carries "id|position" for the delete request
		holder.btn_delete.setTag(noticeInfo.getId() + "|" + position);

		// Both branches are needed because a recycled row keeps whatever visibility the previous
		// notice left on it.
		if (isEdit) {
			holder.btn_delete.setVisibility(View.VISIBLE);
		} else {
			holder.btn_delete.setVisibility(View.GONE);
		}

		// The expand state lives on the NoticeInfo rather than on the view, so it follows the
		// notice when rows are recycled.
		if (noticeInfo.getExpand()) {
			holder.container_content.setVisibility(View.VISIBLE);
		} else {
			holder.container_content.setVisibility(View.GONE);
		}
		// A fresh listener is set on every bind so it captures this row's notice and replaces the
		// one left from the previous binding.
		holder.container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the flag flips, notifyDataSetChanged rebinds the rows and the check above
				// applies the new visibility.
				noticeInfo.setExpand(!noticeInfo.getExpand());
				notifyDataSetChanged();
			}
		});
		holder.btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// split takes a regex, so the pipe is escaped; a tag of "42|3" yields ["42", "3"].
				String[] arrays = ConvertHelper.toString(v.getTag()).split("\\|");
				delete(arrays);
			}
		});

		return convertView;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean getIsEdit() {
		return isEdit;
	}

	/**
	 * arrays[0] is the server id used in the URL and parameters; arrays[1] is the position used to
	 * pick the notice at click time.
	 */
	private void delete(String[] arrays) {
		int id = ConvertHelper.toInt(arrays[0]);
		final NoticeInfo notice = data.get(ConvertHelper.toInt(arrays[1]));
		
		// For id 42 the request goes to noticeDelete followed by "42/", and the id is also sent as
		// an "id" parameter.
		String url = ConstantUrl.noticeDelete + id + "/";
		HttpUtil.delete(context, url,
				new UtilParams("id", id).getParams(), NoticeListBean.class,
				new NetCallback() {

					@Override
					public void onSuccess(Object resultInfo) {
						// The local list changes only after the server confirms; the notice taken
						// at click time is removed, wherever it has moved since.
						data.remove(notice);
						notifyDataSetChanged();
						// Once the last notice is gone, btn_right is hidden.
						if (data.size() == 0) {
							context.findViewById(R.id.btn_right).setVisibility(
									View.GONE);
						}
						Toast.makeText(context, "通知删除成功", Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Holds the row's looked-up views so each bind only sets text, visibility and listeners.
	 */
	public final static class ViewHolder {
		public View container;
		public View container_content;
		public TextView tv_title;
		public TextView tv_date;
		public TextView tv_summary;
		public TextView tv_content;
		public ImageView btn_delete;
	}
}
