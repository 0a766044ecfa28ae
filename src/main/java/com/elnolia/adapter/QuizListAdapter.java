/*
 * Lists guessing rounds, showing each round's start date, start time and name. Rounds that have
 * not ended show a go-to-detail button, and ended rounds show an end label instead. Tapping the
 * button checks the stored login record at that moment. A logged-in user is sent to
 * GuessDetailActivity with the round's id, name and start time; otherwise the login screen opens.
 */
package com.elnolia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.act.quiz.GuessDetailActivity;
import com.elnolia.beans.GuessListBean;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.util.DateUtil;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;

import java.util.List;

public class QuizListAdapter extends BaseAdapter {
	private List<GuessListBean> data;
	private LayoutInflater layoutInflater;
	/**
	 * A plain Activity is enough here because only startActivity and preference access are needed.
	 */
	private Activity context;
	
	public QuizListAdapter(Activity context,List<GuessListBean> data) {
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
		// Views are inflated once per new row and cached in the holder; recycled rows read it from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_quiz_item, null);
			holder.guess_item_date = (TextView) convertView.findViewById(R.id.guess_item_date);
			holder.guess_item_time = (TextView) convertView.findViewById(R.id.guess_item_time);
			holder.guess_item_name = (TextView) convertView.findViewById(R.id.guess_item_name);
			holder.guess_item_gotodetail = (TextView) convertView.findViewById(R.id.guess_item_gotodetail);
			holder.guess_item_gotodetail_end = (TextView) convertView.findViewById(R.id.guess_item_gotodetail_end);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GuessListBean guessListBean = data.get(position);
		// Date and time are both derived from the same start time through two different
		// formatters.
		holder.guess_item_date.setText(DateUtil.serverDateToDate(guessListBean.getStartTime()));
		holder.guess_item_time.setText(DateUtil.serverDateToTime(guessListBean.getStartTime()));
		holder.guess_item_name.setText(guessListBean.getName());
		// Both views are set in each branch because a recycled row may come from a round with the
		// opposite state.
		if(!guessListBean.isEnd()){
			holder.guess_item_gotodetail.setVisibility(View.VISIBLE);
			holder.guess_item_gotodetail_end.setVisibility(View.GONE);
		}else{
			holder.guess_item_gotodetail.setVisibility(View.GONE);
			holder.guess_item_gotodetail_end.setVisibility(View.VISIBLE);
		}
		// Only the go-to-detail view gets a listener, so ended rounds, which hide it, offer no way
		// into the detail screen from this row.
		holder.guess_item_gotodetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login record is read on each click rather than at bind time, so a login made
				// after the list appeared is picked up.
				UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(
						context, PreferencesUtils.PREFERENCE_KEY_LOGIN);
				if(loginBean != null){
					Intent intent = new Intent();
					intent.putExtra("guess_id", guessListBean.getId());
					intent.putExtra("guess_name", guessListBean.getName());
					// The start time is passed in its raw server form, not the formatted text
					// shown in the row.
					intent.putExtra("guess_time", guessListBean.getStartTime());
					intent.setClass(context, GuessDetailActivity.class);
					context.startActivity(intent);
				}else {
					// This intent carries no round extras, so after logging in the user must tap
					// the round again.
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}


	/**
	 * Caches the row's five text views.
	 */
	public final static class ViewHolder {
		public TextView guess_item_date;
		public TextView guess_item_time;
		public TextView guess_item_name;
		public TextView guess_item_gotodetail;
		public TextView guess_item_gotodetail_end;
	}
}
