/*
 * Shows one club's detail page. onCreate reads the club id and title from the intent, and
 * requestData fetches the club record. Its success callback fills the header image, title and
 * address, sets up the subscribe bar, and only then builds the two-tab pager. handleSubscribe
 * draws the subscribe button for one state and installs a click listener whose successful request
 * calls handleSubscribe again with the opposite state, so the button flips between subscribed and
 * not subscribed. The pager adapter pairs the fragment list built in initPager with fixed tab
 * titles by position.
 */
package com.elnolia.act.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.beans.ClubItemDetailInfoAllBean;
import com.elnolia.beans.ClubItemDetailInfoBean;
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
import com.elnolia.frame.widgets.PagerSlidingTabStrip;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部详情
 */
public class ClubDetailActivity extends BaseActivity{
    @ViewInject(R.id.club_detail_address)
    private TextView club_detail_address;

    @ViewInject(R.id.club_detail_title)
    private TextView club_detail_title;

    @ViewInject(R.id.club_detail_viewpager)
    private ViewPager club_detail_viewpager;

    @ViewInject(R.id.club_detail_iv)
    private ImageView club_detail_iv;


    @ViewInject(R.id.titlebar)
    private View titlebar;
    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabs;
    @ViewInject(R.id.club_detail_subscribe_tv)
    private TextView club_detail_subscribe_tv;

    @ViewInject(R.id.club_detail_bottom)
    private View club_detail_bottom;

    /**
     * Image display settings from ImageOptions.getList(), set in onCreate before any request so
     * the success callback can pass them to the image loader.
     */
    private DisplayImageOptions options;


    /**
     * Fragments in tab order, detail first and news second; this order must match the adapter's
     * fixed title list.
     */
    private List<Fragment> pagerViews;

    private TitleNormalView titleNormalView;

    /**
     * Club to load; 0 means the intent carried no id, and then no request is made.
     */
    private int club_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_detail);
        options = ImageOptions.getList();
        if(getIntent() != null) {
            titleNormalView = new TitleNormalView(this, titlebar, getIntent().getStringExtra("club_title"), null);
            club_id = getIntent().getIntExtra("club_id", 0);
            // A missing extra yields the default 0, which skips the request and leaves the page
            // with only its title bar filled in.
            if(club_id != 0) {
                requestData();
            }
        }
    }

    /**
     * Called only from the request's success callback, so the tabs appear once club data has
     * arrived. appContent feeds the detail tab, and subscribeName goes to the news fragment, which
     * uses it as the author filter for its news list.
     */
    private void initPager(String appContent,String subscribeName) {
        pagerViews = new ArrayList<Fragment>();
        tabs.setShouldExpand(true);
        tabs.setTabBackground(0);
        ClubDetailFragment clubDetailFragment = ClubDetailFragment.newInstance(appContent,"");
        ClubNewsFragment clubNewsFragment = ClubNewsFragment.newInstance(subscribeName,"");
        pagerViews.add(clubDetailFragment);
        pagerViews.add(clubNewsFragment);
        club_detail_viewpager.setAdapter(new ClubDetailViewPagerAdapter(this.getSupportFragmentManager(), pagerViews));
        tabs.setViewPager(club_detail_viewpager);
    }

    private void requestData() {
        // The id is sent as a string query parameter, e.g. club 42 becomes id=42.
        UtilParams utilParams = new UtilParams().add("id","" + club_id);
        HttpUtil.get(this, ConstantUrl.clubDetailUrl, utilParams.getParams(), ClubItemDetailInfoAllBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object o) {
                ClubItemDetailInfoAllBean responseBean = (ClubItemDetailInfoAllBean) o;
                ClubItemDetailInfoBean clubDetailBean = responseBean.getClubItemDetailInfo();
                // If the response holds no club record, nothing on screen changes and the pager is
                // never created.
                if(clubDetailBean != null) {
                    imageLoader.displayImage(clubDetailBean.getPic(),club_detail_iv,options,new AnimateFirstDisplayListener());
                    club_detail_title.setText(clubDetailBean.getTitle());
                    // Joins provider and city with a space after the fixed "Address:" label, e.g.
                    // provider A and city B give "地址:  A B".
                    club_detail_address.setText("地址:  " + clubDetailBean.getClubProvider() + " " + clubDetailBean.getClubCity());
                    // The subscribe value picks the bottom bar state: 0 hides it, 1 shows it as
                    // not yet subscribed, and 2 shows it as subscribed. Any other value leaves the
                    // bar as the layout declares it and installs no click handler.
                    if(clubDetailBean.getSubscribe() == 0) {
                        club_detail_bottom.setVisibility(View.GONE);
                    }else if(clubDetailBean.getSubscribe() == 1) {
                        club_detail_bottom.setVisibility(View.VISIBLE);
                        handleSubscribe(false,clubDetailBean.getClubSubscribeName());
                    }else if(clubDetailBean.getSubscribe() == 2) {
                        club_detail_bottom.setVisibility(View.VISIBLE);
                        handleSubscribe(true, clubDetailBean.getClubSubscribeName());
                    }
                    initPager(clubDetailBean.getAppContent(),clubDetailBean.getClubSubscribeName());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Sets the label, colour and click listener for one state. Each call replaces the previous
     * listener, so only the action for the current state can fire. A click does nothing when no
     * login record is stored in preferences. On success the method calls itself with the opposite
     * flag; on failure it shows the server message in a toast and the state stays as it was.
     */
    private void handleSubscribe(final boolean already,final String clubSubscribeName) {
        if(!already) {
            club_detail_subscribe_tv.setText("点击订阅");
            club_detail_subscribe_tv.setTextColor(getResources().getColor(R.color.color_333333));
            club_detail_subscribe_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(ClubDetailActivity.this,PreferencesUtils.PREFERENCE_KEY_LOGIN);
                    if(loginBean!=null) {
                        // Subscribing posts the logged-in user's id together with the subscribe
                        // name.
                        UtilParams utilParams = new UtilParams("userId","" + loginBean.getId()).add("clubSubscribeName",clubSubscribeName);
                        HttpUtil.post(ClubDetailActivity.this, ConstantUrl.newsSubscribeUrl, utilParams.getParams(), ClubSubscribeInfoAllBean.class, new NetCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleSubscribe(true,clubSubscribeName);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // "" + msg turns a null message into the text "null" rather than
                                // throwing.
                                Toast.makeText(ClubDetailActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }else {
            club_detail_subscribe_tv.setText("已订阅");
            club_detail_subscribe_tv.setTextColor(getResources().getColor(R.color.color_cc0001));
            club_detail_subscribe_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(ClubDetailActivity.this,PreferencesUtils.PREFERENCE_KEY_LOGIN);
                    if(loginBean!=null) {
                        UtilParams utilParams = new UtilParams("clubSubscribeName", clubSubscribeName);
                        // Unsubscribing sends a DELETE to the subscribe URL with the subscribe
                        // name appended to the path, and also passes the name as a parameter; no
                        // user id is sent.
                        HttpUtil.delete(ClubDetailActivity.this, ConstantUrl.newsSubscribeUrl + clubSubscribeName, utilParams.getParams(), ClubSubscribeInfoAllBean.class, new NetCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleSubscribe(false, clubSubscribeName);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(ClubDetailActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Serves the activity's fragments in list order. The page count follows the list size, but
     * titles come from a fixed two-entry list, so the list must hold exactly the detail and news
     * fragments in that order.
     */
    private class ClubDetailViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> pagerViews;
        private ArrayList<String> titleStrings = new ArrayList<String>();

        public ClubDetailViewPagerAdapter(FragmentManager fm,List<Fragment> pagerViews) {
            super(fm);
            this.pagerViews = pagerViews;
            titleStrings.clear();
            titleStrings.add("详情");
            titleStrings.add("新闻");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleStrings.get(position);
        }

        @Override
        public int getCount() {
            return pagerViews.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pagerViews.get(position);
        }

    }
}
