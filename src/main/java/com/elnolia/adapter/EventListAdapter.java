/*
 * Binds event items to rows of R.layout.list_event_item, each with a date header, title, image,
 * summary, time of day, guess buttons and follow controls. getView recycles rows through
 * ViewHolder and hides the date header when the previous item formats to the same date. It chooses
 * which follow and guess buttons show from the bean's concern value and end flag. The follow
 * buttons check the stored login and send users without one to LoginActivity; otherwise they POST
 * or DELETE on the event URL, and a successful answer updates the bean's concern value before
 * notifyDataSetChanged redraws. Tapping a row opens WebViewActivity when getHUrl is not empty.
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
import com.elnolia.act.HomeActivity;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.act.other.WebViewActivity;
import com.elnolia.beans.EventConcernInfoAllBean;
import com.elnolia.beans.EventInfoBean;
import com.elnolia.beans.NormalBean;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.DateUtil;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class EventListAdapter extends BaseAdapter {

    private BaseActivity context;
    private LayoutInflater layoutInflater;
    private List<EventInfoBean> data;

    private DisplayImageOptions options; //图片加载设置

    public EventListAdapter(BaseActivity context, List<EventInfoBean> data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        options = ImageOptions.getList();
    }

    /**
     * Holds the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public static final class ViewHolder {
        public TextView event_item_time;
        public TextView event_item_title;
        public ImageView event_item_iv;
        public TextView event_item_summary;
        public TextView event_item_hour;
        public TextView event_item_concern_not;
        public TextView event_item_concern_already;
        public TextView event_item_guess;
        public TextView event_item_guess_end;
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
        ViewHolder holder;
        // A null convertView means no row is available to reuse, so one is inflated and all nine
        // views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.list_event_item, null);
            holder.event_item_time = (TextView) convertView
                    .findViewById(R.id.event_item_time);
            holder.event_item_title = (TextView) convertView
                    .findViewById(R.id.event_item_title);
            holder.event_item_iv = (ImageView) convertView
                    .findViewById(R.id.event_item_iv);
            holder.event_item_summary = (TextView) convertView
                    .findViewById(R.id.event_item_summary);
            holder.event_item_hour = (TextView) convertView
                    .findViewById(R.id.event_item_hour);
            holder.event_item_concern_not = (TextView) convertView
                    .findViewById(R.id.event_item_concern_not);
            holder.event_item_concern_already = (TextView) convertView
                    .findViewById(R.id.event_item_concern_already);

            holder.event_item_guess = (TextView) convertView
                    .findViewById(R.id.event_item_guess);
            holder.event_item_guess_end = (TextView) convertView
                    .findViewById(R.id.event_item_guess_end);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final EventInfoBean eventInfoBean = data.get(position);

        /**
         * 时间 12.12，与上一条同一天则隐藏
         */
        holder.event_item_time.setText(DateUtil.serverDateToVideoEMMdd(eventInfoBean.getCreatTime()));
        // The header shows for the first row and whenever the formatted date differs from the row
        // above. For example, two items that both format to 12.12 show the header only on the
        // first. Visibility is set in every branch because a recycled row may have been hidden.
        if (position > 0) {
            // The comparison uses the formatted strings, so two creation times that format to the
            // same text count as the same day.
            String old = DateUtil.serverDateToVideoEMMdd(data.get(position - 1).getCreatTime());
            String newS = DateUtil.serverDateToVideoEMMdd(eventInfoBean.getCreatTime());
            if (old.equals(newS)) {
                holder.event_item_time.setVisibility(View.GONE);
            } else {
                holder.event_item_time.setVisibility(View.VISIBLE);
            }
        } else {
            holder.event_item_time.setVisibility(View.VISIBLE);
        }

        /**
         * 标题
         */
        holder.event_item_title.setText(eventInfoBean.getEventName());

        // Loads through the hosting activity's image loader with the shared list options.
        context.imageLoader.displayImage(eventInfoBean.getPic(), holder.event_item_iv, options);

        /**
         * 赛事文字
         */
        holder.event_item_summary.setText(eventInfoBean.getTitle());

        /**
         * 14 : 20
         */
        holder.event_item_hour.setText(DateUtil.serverDateToTime(eventInfoBean.getCreatTime()));

        /**
         * 竞猜是否结束
         */
        if (!eventInfoBean.isEnd()) {
            // While guessing is open, the guess button shows and the ended label is hidden; the
            // else branch swaps them, so exactly one of the two is visible.
            holder.event_item_guess.setVisibility(View.VISIBLE);
            holder.event_item_guess_end.setVisibility(View.GONE);

        } else { //竞猜结束
            holder.event_item_guess.setVisibility(View.GONE);
            holder.event_item_guess_end.setVisibility(View.VISIBLE);
        }

        /**
         * 关注和已关注
         * 0:都不显示
         * 1:未关注
         * 2:已关注
         */
        if (eventInfoBean.getConcern() == 0) {
            // Each branch sets both follow buttons since rows are recycled. A concern value
            // outside 0 to 2 matches no branch and keeps the recycled row's visibility.
            holder.event_item_concern_not.setVisibility(View.GONE);
            holder.event_item_concern_already.setVisibility(View.GONE);
        } else if (eventInfoBean.getConcern() == 1) {
            holder.event_item_concern_not.setVisibility(View.VISIBLE);
            holder.event_item_concern_already.setVisibility(View.GONE);

        } else if (eventInfoBean.getConcern() == 2) {
            holder.event_item_concern_not.setVisibility(View.GONE);
            holder.event_item_concern_already.setVisibility(View.VISIBLE);
        }

        // Follow: when no login is stored, LoginActivity opens instead and nothing is sent.
        holder.event_item_concern_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(context, PreferencesUtils.PREFERENCE_KEY_LOGIN);

                if (loginBean == null) {
                    context.startActivity(LoginActivity.class);
                } else {

                    // The request carries the user id and the event id, both converted to strings.
                    UtilParams utilParams = new UtilParams("userId", "" + loginBean.getId())
                            .add("eventId", "" + eventInfoBean.getId());

                    HttpUtil.post(context, ConstantUrl.eventUrl, utilParams.getParams(), EventConcernInfoAllBean.class, new NetCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The row switches to followed only when the response includes an
                            // event concern object; a response without one changes nothing and
                            // shows no message.
                            EventConcernInfoAllBean responseBean = (EventConcernInfoAllBean) result;
                            if (null != responseBean.getEventConcernInfo()) {
                                eventInfoBean.setConcern(2);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // Concatenating with an empty string turns a null message into the
                            // text null before it is shown.
                            Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

        // Unfollow sends a DELETE to the event URL with the event id appended to the path and also
        // sent as a parameter.
        holder.event_item_concern_already.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(context, PreferencesUtils.PREFERENCE_KEY_LOGIN);

                if (loginBean == null) {
                    context.startActivity(LoginActivity.class);
                } else {
                    UtilParams utilParams = new UtilParams("eventId", "" + eventInfoBean.getId());
                    HttpUtil.delete(context, ConstantUrl.eventUrl + eventInfoBean.getId(), utilParams.getParams(), NormalBean.class, new NetCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            NormalBean responseBean = (NormalBean) result;
                            // Only status 1 flips the row back to unfollowed; any other status
                            // leaves it unchanged without a message.
                            if (responseBean.getStatus() == 1) {
                                eventInfoBean.setConcern(1);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

        // Opens the guess view on the host activity; the cast requires the adapter to be hosted by
        // a HomeActivity.
        holder.event_item_guess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) context).showGuess();
            }
        });

        holder.event_item_guess_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A row tap opens the web page only when NormalUtil.isEmpty says getHUrl is not empty. It
        // passes the title, summary, URL and picture as web_title, web_des, web_url and web_pic.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!NormalUtil.isEmpty(eventInfoBean.getHUrl())) {

                    Intent intent = new Intent();
                    intent.putExtra("web_title", eventInfoBean.getTitle());
                    intent.putExtra("web_des", eventInfoBean.getSummary());
                    intent.putExtra("web_url", eventInfoBean.getHUrl());
                    intent.putExtra("web_pic", eventInfoBean.getPic());
                    intent.setClass(context, WebViewActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }


}
