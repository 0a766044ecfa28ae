/*
 * Binds a list of club items to rows of R.layout.list_club_item and lets the user subscribe to or
 * unsubscribe from each club from its row. getView recycles rows through ViewHolder, fills in the
 * text and image, and picks which of the two buttons to show from the bean's subscribe value. The
 * buttons call subscribe, which sends a POST or DELETE for the logged-in user. On success the
 * bean's subscribe value is changed in place and notifyDataSetChanged redraws the row, so the row
 * follows the server only through these callbacks. Tapping a row opens ClubDetailActivity with the
 * club's title and id.
 */
package com.elnolia.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.act.HomeActivity;
import com.elnolia.act.home.ClubDetailActivity;
import com.elnolia.beans.ClubItemInfoBean;
import com.elnolia.beans.ClubSubscribeInfoAllBean;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.AnimateFirstDisplayListener;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ClubListAdapter extends BaseAdapter {

    private BaseActivity context;
    private LayoutInflater layoutInflater;
    private List<ClubItemInfoBean> data;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter;
     * subscribe uses it to delay the badge refresh.
     */
    private Handler handler;

    private DisplayImageOptions options; //图片加载设置

    public ClubListAdapter(BaseActivity context, List<ClubItemInfoBean> data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        options = ImageOptions.getList();
        handler = new Handler();
    }

    /**
     * Holds the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public static final class ViewHolder {
        public ImageView club_item_iv;
        public TextView club_item_title;
        public TextView club_item_summary;
        public TextView club_item_city;
        public TextView club_item_subscribe;
        public TextView club_item_cancelsubscribe;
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

    private boolean isAlready;

    public void isAlready(boolean isAlready) {
        this.isAlready = isAlready;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.list_club_item, null);
            holder.club_item_iv = (ImageView) convertView.findViewById(R.id.club_item_iv);
            holder.club_item_title = (TextView) convertView.findViewById(R.id.club_item_title);
            holder.club_item_summary = (TextView) convertView.findViewById(R.id.club_item_summary);
            holder.club_item_city = (TextView) convertView.findViewById(R.id.club_item_city);
            holder.club_item_subscribe = (TextView) convertView.findViewById(R.id.club_item_subscribe);
            holder.club_item_cancelsubscribe = (TextView) convertView.findViewById(R.id.club_item_cancelsubscribe);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final ClubItemInfoBean bean = data.get(position);

        holder.club_item_title.setText(bean.getTitle());
        holder.club_item_summary.setText(bean.getSummary());
        // The image is loaded through the hosting BaseActivity's imageLoader with the shared list
        // options.
        context.imageLoader.displayImage(bean.getPic(), holder.club_item_iv, options, new AnimateFirstDisplayListener());
        holder.club_item_city.setText(bean.getClubCity());

        // A subscribe value of 0 hides both buttons, 1 shows only subscribe, and 2 shows only
        // cancel. Each branch sets both buttons because a recycled row may still show the previous
        // item's state. Any other value matches no branch and keeps the recycled row's visibility.
        if (bean.getSubscribe() == 0) {
            holder.club_item_subscribe.setVisibility(View.GONE);
            holder.club_item_cancelsubscribe.setVisibility(View.GONE);
        } else if (bean.getSubscribe() == 1) {
            holder.club_item_subscribe.setVisibility(View.VISIBLE);
            holder.club_item_cancelsubscribe.setVisibility(View.GONE);
        } else if (bean.getSubscribe() == 2) {
            holder.club_item_subscribe.setVisibility(View.GONE);
            holder.club_item_cancelsubscribe.setTextColor(context.getResources().getColor(R.color.color_cc0001));
            holder.club_item_cancelsubscribe.setVisibility(View.VISIBLE);
        }

        // Listeners are attached again on every bind so they capture the bean at this position,
        // not the one the recycled row last showed.
        holder.club_item_subscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                subscribe(bean, false);
            }
        });

        holder.club_item_cancelsubscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                subscribe(bean, true);
            }
        });

        // The whole row opens the club detail screen, passing the title and id as the extras
        // club_title and club_id.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("club_title", bean.getTitle());
                intent.putExtra("club_id", bean.getId());
                intent.setClass(context, ClubDetailActivity.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Toggles the club subscription on the server: already false posts a subscription, and true
     * deletes it. Nothing is sent when no login bean is stored in preferences. The bean changes
     * only after a successful answer, so a failed request leaves the row as it was and shows the
     * message in a toast.
     */
    private void subscribe(final ClubItemInfoBean clubItemInfoBean, boolean already) {

        UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(context, PreferencesUtils.PREFERENCE_KEY_LOGIN);
        if (loginBean != null) {
            if (!already) {
                // The subscription is identified by the club's subscribe name together with the
                // user id from the stored login.
                UtilParams utilParams = new UtilParams("userId", "" + loginBean.getId()).add("clubSubscribeName", clubItemInfoBean.getClubSubscribeName());

                HttpUtil.post(context, ConstantUrl.newsSubscribeUrl, utilParams.getParams(), ClubSubscribeInfoAllBean.class, new NetCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A value of 2 switches the row to the cancel button on the redraw that
                        // follows.
                        clubItemInfoBean.setSubscribe(2);
                        notifyDataSetChanged();

                        // The badge refresh runs 3000 ms later on the handler and casts the
                        // context to HomeActivity, so this path needs the adapter to be hosted by
                        // a HomeActivity.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((HomeActivity)context).setBadge();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Concatenating with an empty string turns a null message into the text
                        // null before it is shown.
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                UtilParams utilParams = new UtilParams("clubSubscribeName", clubItemInfoBean.getClubSubscribeName());

                // The subscribe name is both appended to the URL path and sent as a parameter.
                HttpUtil.delete(context, ConstantUrl.newsSubscribeUrl + clubItemInfoBean.getClubSubscribeName(), utilParams.getParams(), ClubSubscribeInfoAllBean.class, new NetCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        // A value of 1 brings back the subscribe button.
                        clubItemInfoBean.setSubscribe(1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }

    }

}
