/*
 * Builds the home screen as a five-page ViewPager under a tab strip: news, races, videos, a
 * rider/horse page and a club page. Their views are inflated by hand and handed to
 * HomeViewPagerAdapter in that order. Data comes from HttpUtil.get calls whose callbacks fill list
 * adapters or fixed image and text slots. The news, race, video and two club lists page 20 items
 * at a time, each keeping a next-page counter that pull-down resets to 0 and pull-up reuses. News
 * loads when the view is created, the other pages on first selection, except the rider page, which
 * reloads on every selection; tapping a recommendation slot opens WebViewActivity.
 */
package com.elnolia.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.act.other.WebViewActivity;
import com.elnolia.adapter.ClubListAdapter;
import com.elnolia.adapter.EventListAdapter;
import com.elnolia.adapter.HomeViewPagerAdapter;
import com.elnolia.adapter.HorseListAdapter;
import com.elnolia.adapter.NewsListAdapter;
import com.elnolia.adapter.RiderListAdapter;
import com.elnolia.adapter.VideoListAdapter;
import com.elnolia.beans.ClubItemInfoAllBean;
import com.elnolia.beans.ClubItemInfoBean;
import com.elnolia.beans.EventInfoAllBean;
import com.elnolia.beans.EventInfoBean;
import com.elnolia.beans.HorseListAllBean;
import com.elnolia.beans.HorseListBean;
import com.elnolia.beans.HorseRecommendAllBean;
import com.elnolia.beans.HorseRecommendBean;
import com.elnolia.beans.NewsListAllBean;
import com.elnolia.beans.NewsListBean;
import com.elnolia.beans.RiderListAllBean;
import com.elnolia.beans.RiderListBean;
import com.elnolia.beans.RiderRecommendAllBean;
import com.elnolia.beans.RiderRecommendBean;
import com.elnolia.beans.VideoListAllBean;
import com.elnolia.beans.VideoListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.BaseFragment;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.widgets.BoreLetterBar;
import com.elnolia.frame.widgets.PagerSlidingTabStrip;
import com.elnolia.util.ConstantUrl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be a BaseActivity, since every request and adapter casts getActivity() to
 * that type; any other host would throw ClassCastException as soon as the first request is built.
 */
public class HomeFragment extends BaseFragment{

	private PagerSlidingTabStrip tabs;

	/**
	 * Not assigned anywhere in this class, yet initView uses it straight away, so the annotation
	 * injection must have run before onViewCreated reaches initView.
	 */
	@ViewInject(R.id.home_viewpager)
	private ViewPager home_viewpager;

	/**
	 * Page roots inflated in initView; their order in pagerViews fixes the positions 0 to 4 that
	 * onPageSelected switches on.
	 */
	private View viewNews, viewRace, viewVideo, viewRider, viewClub;
	private List<View> pagerViews;

	private PullToRefreshListView newsListView;
	private PullToRefreshListView raceListView;
	private PullToRefreshListView videoListView;

	private PullToRefreshListView clubNotListView, clubAlreadyListView;

	/**
	 * Zero-based number of the next news page to ask for. It moves forward only when a response
	 * carries rows, to the requested page plus one, so a failed or empty pull-up retries the same
	 * page next time.
	 */
	private int newsPageIndex = 0;
	private NewsListAdapter newsAdapter;
	/**
	 * Null until the first non-empty page arrives; onPageSelected uses that null to decide whether
	 * the news tab still needs loading.
	 */
	private List<NewsListBean> newsInfoBean;

	private int racePageIndex = 0;
	private EventListAdapter eventAdapter;
	private List<EventInfoBean> eventInfoBean;

	private int videoPageIndex = 0;
	private VideoListAdapter videoAdapter;
	private List<VideoListBean> videoInfoBean;

	/**
	 * Two adapters over the same endpoint: the not-subscribed list and the already-subscribed
	 * list, told apart only by the type parameter of the request and the isAlready flag.
	 */
	private ClubListAdapter clubNotAdapter;
	private ClubListAdapter clubAlreadyAdapter;
	private List<ClubItemInfoBean> clubInfoBean;
	private List<ClubItemInfoBean> clubInfoAlreadyBean;
	/**
	 * Each club list keeps its own counter, so paging one never moves the other.
	 */
	private int clubNotPageIndex = 0;
	private int clubAlreadyPageIndex = 0;

	private View layout_rider_rider, layout_rider_horse;
	private ImageView rider_rider_iv, rider_horse_iv;
	private TextView rider_rider_tv, rider_horse_tv;

	private DisplayImageOptions options;

	/**
	 * Only one of the rider and horse recommendation panels is visible at a time; the two toggle
	 * listeners in initView flip each panel together with its matching list.
	 */
	private View layout_rider_recommend, layout_horse_recommend;

	/**
	 * Four fixed recommendation slots per kind; requestRiderRecommend and requestHorseRecommend
	 * fill them by index, so no more than four items are ever shown.
	 */
	private View rider_recommend_layout0, rider_recommend_layout1, rider_recommend_layout2, rider_recommend_layout3;
	private ImageView rider_recommend_iv0, rider_recommend_iv1, rider_recommend_iv2, rider_recommend_iv3;
	private TextView rider_recommend_tv0, rider_recommend_tv1, rider_recommend_tv2, rider_recommend_tv3;

	private View horse_recommend_layout0, horse_recommend_layout1, horse_recommend_layout2, horse_recommend_layout3;
	private ImageView horse_recommend_iv0, horse_recommend_iv1, horse_recommend_iv2, horse_recommend_iv3;
	private TextView horse_recommend_tv0, horse_recommend_tv1, horse_recommend_tv2, horse_recommend_tv3;

	/**
	 * Letter index shared by both lists: it jumps within whichever of rider_listview or
	 * horse_listview is currently visible.
	 */
	private BoreLetterBar rider_letterbar;

	private ListView rider_listview;
	/**
	 * Null until the first non-empty rider list arrives; the letter bar checks for that before
	 * searching it.
	 */
	private RiderListAdapter riderListAdapter;

	private ListView horse_listview;
	private HorseListAdapter horseListAdapter;

	private ImageView club_notsubscribe_iv, club_alreadysubscribe_iv;
	private TextView club_notsubscribe_tv, club_alreadysubscribe_tv;
	private View layout_club_notsubscribe, layout_club_alreadysubscribe;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false so the fragment manager, not the inflater, adds the view to
		// container.
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// super runs first, and options must be set before any request, because the recommendation
		// callbacks pass it to the image loader. The explicit requestNews loads the first page,
		// because the page-change listener is attached in initView only after the pager already
		// shows position 0.
		super.onViewCreated(view, savedInstanceState);
		options = ImageOptions.getList();
		initView();
		requestNews();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
		tabs.setShouldExpand(true);
		tabs.setTabBackground(0);
		// With five pages, a limit of 4 keeps all of them alive, so switching tabs never destroys
		// a page and each list keeps its adapter and scroll position.
		home_viewpager.setOffscreenPageLimit(4);

		pagerViews = new ArrayList<View>();
		viewNews = View.inflate(getActivity(),R.layout.layout_news, null);
		viewRace = View.inflate(getActivity(),R.layout.layout_race, null);
		viewVideo = View.inflate(getActivity(), R.layout.layout_video, null);
		viewRider = View.inflate(getActivity(), R.layout.layout_rider, null);
		viewClub = View.inflate(getActivity(), R.layout.layout_club, null);

		newsListView = (PullToRefreshListView) viewNews.findViewById(R.id.news_listview);
		// A cache colour hint of 0 (transparent) stops the list painting a solid background while
		// it scrolls.
		newsListView.getRefreshableView().setCacheColorHint(0);
		raceListView = (PullToRefreshListView) viewRace.findViewById(R.id.race_listview);
		raceListView.getRefreshableView().setCacheColorHint(0);
		videoListView = (PullToRefreshListView) viewVideo.findViewById(R.id.video_listview);
		videoListView.getRefreshableView().setCacheColorHint(0);

		layout_rider_rider  = viewRider.findViewById(R.id.layout_rider_rider);
		layout_rider_horse = viewRider.findViewById(R.id.layout_rider_horse);
		rider_letterbar = (BoreLetterBar) viewRider.findViewById(R.id.rider_letterbar);
		rider_rider_iv = (ImageView) viewRider.findViewById(R.id.rider_rider_iv);
		rider_rider_tv = (TextView) viewRider.findViewById(R.id.rider_rider_tv);
		rider_horse_iv = (ImageView) viewRider.findViewById(R.id.rider_horse_iv);
		rider_horse_tv = (TextView) viewRider.findViewById(R.id.rider_horse_tv);
		
		rider_recommend_layout0 = viewRider.findViewById(R.id.rider_recommend_layout0);
		rider_recommend_iv0 = (ImageView) viewRider.findViewById(R.id.rider_recommend_iv0);
		rider_recommend_tv0 = (TextView) viewRider.findViewById(R.id.rider_recommend_tv0);

		rider_recommend_layout1 = viewRider.findViewById(R.id.rider_recommend_layout1);
		rider_recommend_iv1 = (ImageView) viewRider.findViewById(R.id.rider_recommend_iv1);
		rider_recommend_tv1 = (TextView) viewRider.findViewById(R.id.rider_recommend_tv1);
		
		rider_recommend_layout2 = viewRider.findViewById(R.id.rider_recommend_layout2);
		rider_recommend_iv2 = (ImageView) viewRider.findViewById(R.id.rider_recommend_iv2);
		rider_recommend_tv2 = (TextView) viewRider.findViewById(R.id.rider_recommend_tv2);
		
		rider_recommend_layout3 = viewRider.findViewById(R.id.rider_recommend_layout3);
		rider_recommend_iv3 = (ImageView) viewRider.findViewById(R.id.rider_recommend_iv3);
		rider_recommend_tv3 = (TextView) viewRider.findViewById(R.id.rider_recommend_tv3);

		horse_recommend_layout0 = viewRider.findViewById(R.id.horse_recommend_layout0);
		horse_recommend_iv0 = (ImageView) viewRider.findViewById(R.id.horse_recommend_iv0);
		horse_recommend_tv0 = (TextView) viewRider.findViewById(R.id.horse_recommend_tv0);
		
		horse_recommend_layout1 = viewRider.findViewById(R.id.horse_recommend_layout1);
		horse_recommend_iv1 = (ImageView) viewRider.findViewById(R.id.horse_recommend_iv1);
		horse_recommend_tv1 = (TextView) viewRider.findViewById(R.id.horse_recommend_tv1);
		
		horse_recommend_layout2 = viewRider.findViewById(R.id.horse_recommend_layout2);
		horse_recommend_iv2 = (ImageView) viewRider.findViewById(R.id.horse_recommend_iv2);
		horse_recommend_tv2 = (TextView) viewRider.findViewById(R.id.horse_recommend_tv2);
		
		horse_recommend_layout3 = viewRider.findViewById(R.id.horse_recommend_layout3);
		horse_recommend_iv3 = (ImageView) viewRider.findViewById(R.id.horse_recommend_iv3);
		horse_recommend_tv3 = (TextView) viewRider.findViewById(R.id.horse_recommend_tv3);

		rider_listview = (ListView) viewRider.findViewById(R.id.rider_listview);
		horse_listview = (ListView) viewRider.findViewById(R.id.horse_listview);

		layout_rider_recommend = viewRider.findViewById(R.id.layout_rider_recommend);
		layout_horse_recommend = viewRider.findViewById(R.id.layout_horse_recommend);

		clubNotListView = (PullToRefreshListView) viewClub.findViewById(R.id.club_not_listview);
		clubNotListView.getRefreshableView().setCacheColorHint(0);
		clubAlreadyListView = (PullToRefreshListView) viewClub.findViewById(R.id.club_already_listview);
		clubAlreadyListView.getRefreshableView().setCacheColorHint(0);
		// The not-subscribed list is the default club view; only the already-subscribed toggle
		// below makes this one visible.
		clubAlreadyListView.setVisibility(View.GONE);

		layout_club_notsubscribe = viewClub.findViewById(R.id.layout_club_notsubscribe);
		layout_club_alreadysubscribe = viewClub.findViewById(R.id.layout_club_alreadysubscribe);
		club_notsubscribe_iv  = (ImageView) viewClub.findViewById(R.id.club_notsubscribe_iv);
		club_notsubscribe_tv  = (TextView) viewClub.findViewById(R.id.club_notsubscribe_tv);
		club_alreadysubscribe_iv  = (ImageView) viewClub.findViewById(R.id.club_alreadysubscribe_iv);
		club_alreadysubscribe_tv  = (TextView) viewClub.findViewById(R.id.club_alreadysubscribe_tv);

		// Order matters: positions 0 to 4 in onPageSelected map to news, race, video, rider and
		// club as added here.
		pagerViews.add(viewNews);
		pagerViews.add(viewRace);
		pagerViews.add(viewVideo);
		pagerViews.add(viewRider);
		pagerViews.add(viewClub);

		// Pull-down restarts at page 0, so the next response replaces the list and its adapter;
		// pull-up sends the current counter, so its response is appended. Example: after two
		// successful loads newsPageIndex is 2; pull-up asks for page 2 and, if rows come back,
		// sets it to 3.
		newsListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				newsPageIndex = 0;
				requestNews();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestNews();
			}
		});
		// Same paging scheme as the news list, driven by racePageIndex.
		raceListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				racePageIndex = 0;
				requestRace();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestRace();
			}
		});

		// Same paging scheme, driven by videoPageIndex.
		videoListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				videoPageIndex = 0;
				requestVideo();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestVideo();
			}
		});
		
		// Same scheme for the not-subscribed clubs, except that requestClubNot accepts an empty
		// page 0 and clears the list with it.
		clubNotListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				clubNotPageIndex = 0;
				requestClubNot();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestClubNot();
			}
		});
		
		// Same scheme for the already-subscribed clubs, on their own counter.
		clubAlreadyListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				clubAlreadyPageIndex = 0;
				requestClubAlready();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestClubAlready();
			}
		});

		// The tab strip is bound only after the adapter is set, so it can see all five pages.
		home_viewpager.setAdapter(new HomeViewPagerAdapter(pagerViews));
		tabs.setViewPager(home_viewpager);
		// Loads a page's data on first visit: news, race and video only while their lists are
		// still null, so a tab whose first response was empty or failed retries each time it is
		// selected. The rider page fires all four of its requests on every selection, and the club
		// page checks its two lists separately.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					if(newsInfoBean==null){
						requestNews();
					}
				}else if(position == 1){
					if(eventInfoBean==null){
						requestRace();
					}
				}else if(position == 2){
					if(videoInfoBean==null){
						requestVideo();
					}
				}else if(position == 3){
					// No null check here, so every visit refetches both recommendation sets and
					// both full lists and rebuilds the adapters.
					requestRider();
				}else if(position == 4){
					if(clubInfoBean==null){
						requestClubNot();
					}
					if(clubInfoAlreadyBean==null){
						requestClubAlready();
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Switches the rider page to riders by highlighting the rider icon and text and hiding the
		// horse panel and list. No request is made; the horse data already loaded stays in place
		// for the next switch back.
		layout_rider_rider.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rider_rider_iv.setImageResource(R.drawable.icon_rider_rider_selected);
				rider_rider_tv.setTextColor(getResources().getColor(R.color.color_cc0001));
				rider_horse_iv.setImageResource(R.drawable.icon_rider_horse_normal);
				rider_horse_tv.setTextColor(getResources().getColor(R.color.color_666666));
				layout_rider_recommend.setVisibility(View.VISIBLE);
				layout_horse_recommend.setVisibility(View.GONE);
				rider_listview.setVisibility(View.VISIBLE);
				horse_listview.setVisibility(View.GONE);
			}
		});
		
		// Mirror of the rider toggle: highlights the horse icon and text and shows the horse panel
		// and list instead.
		layout_rider_horse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rider_rider_iv.setImageResource(R.drawable.icon_rider_rider_normal);
				rider_rider_tv.setTextColor(getResources().getColor(R.color.color_666666));
				rider_horse_iv.setImageResource(R.drawable.icon_rider_horse_selected);
				rider_horse_tv.setTextColor(getResources().getColor(R.color.color_cc0001));
				layout_rider_recommend.setVisibility(View.GONE);
				layout_horse_recommend.setVisibility(View.VISIBLE);
				rider_listview.setVisibility(View.GONE);
				horse_listview.setVisibility(View.VISIBLE);
			}
		});

		// Besides switching the visible list, this resets the counter and reloads page 0 on every
		// tap, so the not-subscribed list is refreshed each time it is chosen, even if it had been
		// loaded before.
		layout_club_notsubscribe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				club_notsubscribe_iv.setImageResource(R.drawable.icon_club_not_selected);
				club_notsubscribe_tv.setTextColor(getResources().getColor(R.color.color_cc0001));
				club_alreadysubscribe_iv.setImageResource(R.drawable.icon_club_already_normal);
				club_alreadysubscribe_tv.setTextColor(getResources().getColor(R.color.color_666666));
				clubNotListView.setVisibility(View.VISIBLE);
				clubAlreadyListView.setVisibility(View.GONE);
				clubNotPageIndex = 0;
				requestClubNot();
			}
		});
		
		// Mirror of the toggle above for the already-subscribed list, which likewise restarts at
		// page 0 on every tap.
		layout_club_alreadysubscribe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				club_notsubscribe_iv.setImageResource(R.drawable.icon_club_not_normal);
				club_notsubscribe_tv.setTextColor(getResources().getColor(R.color.color_666666));
				club_alreadysubscribe_iv.setImageResource(R.drawable.icon_club_already_selected);
				club_alreadysubscribe_tv.setTextColor(getResources().getColor(R.color.color_cc0001));
				clubNotListView.setVisibility(View.GONE);
				clubAlreadyListView.setVisibility(View.VISIBLE);
				clubAlreadyPageIndex = 0;
				requestClubAlready();
			}
		});

		// A null letter is ignored. The rider list is tried first; when it is hidden or its
		// adapter is not yet built, the horse list is tried. A position of -1 from
		// getLetterPosition means no row for that letter and leaves the scroll position unchanged.
		rider_letterbar.setOnLetterChangedListener(new BoreLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterSelected(String s) {
				if(s!=null){
					if(riderListAdapter!=null && rider_listview.getVisibility()==View.VISIBLE){
						int index = riderListAdapter.getLetterPosition(s);
						if(index != -1){
							rider_listview.setSelection(index);
						}
					}else if(horseListAdapter!=null && horse_listview.getVisibility()==View.VISIBLE){
						int index = horseListAdapter.getLetterPosition(s);
						if(index != -1){
							horse_listview.setSelection(index);
						}
					}
				}
			}
		});
	}

	private void requestNews(){
		// Fetches one page of 20 news items for newsPageIndex.
		UtilParams utilParams = new UtilParams("pageIndex", "" + newsPageIndex).add("pageSize", "20");
		// Copied into a final local because the callback runs later and must know whether this
		// response is page 0 (replace) or a later page (append), whatever the field holds by then.
		final int pageIndex = newsPageIndex;
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.newsUrl, utilParams.getParams(), NewsListAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				// The refresh spinner is stopped before any check, so it ends even when the
				// response brings no rows.
				newsListView.onRefreshComplete();
				NewsListAllBean responseBean = (NewsListAllBean) o;
				// A missing or empty list changes nothing: the old rows stay and the counter does
				// not advance, so the next pull-up asks for the same page again.
				if(responseBean.getNewInfos()!=null && responseBean.getNewInfos().size() > 0){
					// Page 0 takes the response list as the data and builds a new adapter; later
					// pages append into the list the adapter was built with and notify it.
					if(pageIndex==0){
						newsInfoBean = responseBean.getNewInfos();
						newsAdapter = new NewsListAdapter((BaseActivity) getActivity(), newsInfoBean);
						newsListView.setAdapter(newsAdapter);
					}else{
						newsInfoBean.addAll(responseBean.getNewInfos());
						newsAdapter.notifyDataSetChanged();
					}
					// Set from the requested page rather than incremented, so a page 0 reply sets
					// the counter to 1 even if it was higher before the pull-down.
					newsPageIndex = pageIndex + 1;
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure only ends the refresh animation; data and counter stay as they were.
				newsListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Same flow as requestNews against raceUrl, filling eventInfoBean and eventAdapter and
	 * advancing racePageIndex.
	 */
	private void requestRace(){
		UtilParams utilParams = new UtilParams("pageIndex",""+racePageIndex).add("pageSize", "20");
		final int pageIndex = racePageIndex;
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.raceUrl, utilParams.getParams(), EventInfoAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				raceListView.onRefreshComplete();
				EventInfoAllBean responseBean = (EventInfoAllBean) o;
				if(responseBean.getEventInfos()!=null && responseBean.getEventInfos().size() > 0){
					if(pageIndex==0){
						eventInfoBean = responseBean.getEventInfos();
						eventAdapter = new EventListAdapter((BaseActivity) getActivity(), eventInfoBean);
						raceListView.setAdapter(eventAdapter);
					}else{
						eventInfoBean.addAll(responseBean.getEventInfos());
						eventAdapter.notifyDataSetChanged();
					}
					racePageIndex = pageIndex + 1;
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				raceListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Same flow as requestNews against videoUrl, filling videoInfoBean and videoAdapter and
	 * advancing videoPageIndex.
	 */
	private void requestVideo(){
		UtilParams utilParams = new UtilParams("pageIndex",""+videoPageIndex).add("pageSize", "20");
		final int pageIndex = videoPageIndex;
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.videoUrl, utilParams.getParams(), VideoListAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				videoListView.onRefreshComplete();
				VideoListAllBean responseBean = (VideoListAllBean) o;
				if(responseBean.getVideoInfos()!=null && responseBean.getVideoInfos().size() > 0){
					if(pageIndex==0){
						videoInfoBean = responseBean.getVideoInfos();
						videoAdapter = new VideoListAdapter((BaseActivity) getActivity(), videoInfoBean);
						videoListView.setAdapter(videoAdapter);
					}else{
						videoInfoBean.addAll(responseBean.getVideoInfos());
						videoAdapter.notifyDataSetChanged();
					}
					videoPageIndex = pageIndex + 1;
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				videoListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Fires the four rider-page requests together; they run independently and each callback
	 * touches only its own views, so their completion order does not matter.
	 */
	private void requestRider(){
		requestRiderRecommend();
		requestHorseRecommend();
		requestRiderList();
		requestHorseList();
	}

	/**
	 * Loads the whole rider list in one request with no paging parameters. A non-empty reply
	 * replaces the adapter, which the letter bar then searches; an empty reply or a failure keeps
	 * whatever list was shown before.
	 */
	private void requestRiderList(){
		UtilParams utilParams = new UtilParams();
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.riderlistUrl, utilParams.getParams(), RiderListAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				RiderListAllBean riderListAllBean = (RiderListAllBean) o;
				List<RiderListBean> riderListBeans = riderListAllBean.getRiderInfos();
				if(riderListBeans!=null && riderListBeans.size()>0){
					riderListAdapter = new RiderListAdapter((BaseActivity) getActivity(), riderListBeans);
					rider_listview.setAdapter(riderListAdapter);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Same as requestRiderList for horses: a non-empty reply replaces horseListAdapter, anything
	 * else leaves the current list.
	 */
	private void requestHorseList(){
		UtilParams utilParams = new UtilParams();
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.horselistUrl, utilParams.getParams(), HorseListAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				HorseListAllBean horseListAllBean = (HorseListAllBean) o;
				List<HorseListBean> horseListBeans = horseListAllBean.getHorseInfos();
				if(horseListBeans!=null && horseListBeans.size()>0){
					horseListAdapter = new HorseListAdapter((BaseActivity) getActivity(), horseListBeans);
					horse_listview.setAdapter(horseListAdapter);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Fills up to four rider slots by position. Example: three items fill slots 0 to 2 and leave
	 * slot 3 with whatever image, text and click target it had before, or its layout defaults on
	 * first load; items past the fourth are ignored.
	 */
	private void requestRiderRecommend(){
		UtilParams utilParams = new UtilParams();
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.riderRecommendUrl, utilParams.getParams(), RiderRecommendAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				RiderRecommendAllBean riderRecommendAllBean = (RiderRecommendAllBean) o;
				List<RiderRecommendBean> riderRecommendBean = riderRecommendAllBean.getRiderInfos();
				if(riderRecommendBean!=null && riderRecommendBean.size()>0){
					if(riderRecommendBean.size() > 0){
						// Images go through the image loader held by context, with the list
						// options set in onViewCreated.
						context.imageLoader.displayImage(riderRecommendBean.get(0).getPic(), rider_recommend_iv0, options);
						rider_recommend_tv0.setText(riderRecommendBean.get(0).getSimple());
						// Binds the slot's click to open this item's link; a later reload calls it
						// again and replaces the previous listener.
						gotoWebViewActivity(rider_recommend_layout0, riderRecommendBean.get(0).getSimple(), riderRecommendBean.get(0).getHUrl(), riderRecommendBean.get(0).getPic());
					}
					if(riderRecommendBean.size() > 1){
						context.imageLoader.displayImage(riderRecommendBean.get(1).getPic(), rider_recommend_iv1, options);
						rider_recommend_tv1.setText(riderRecommendBean.get(1).getSimple());
						gotoWebViewActivity(rider_recommend_layout1, riderRecommendBean.get(1).getSimple(), riderRecommendBean.get(1).getHUrl(), riderRecommendBean.get(1).getPic());
					}
					if(riderRecommendBean.size() > 2){
						context.imageLoader.displayImage(riderRecommendBean.get(2).getPic(), rider_recommend_iv2, options);
						rider_recommend_tv2.setText(riderRecommendBean.get(2).getSimple());
						gotoWebViewActivity(rider_recommend_layout2, riderRecommendBean.get(2).getSimple(), riderRecommendBean.get(2).getHUrl(), riderRecommendBean.get(2).getPic());
					}
					if(riderRecommendBean.size() > 3){
						context.imageLoader.displayImage(riderRecommendBean.get(3).getPic(), rider_recommend_iv3, options);
						rider_recommend_tv3.setText(riderRecommendBean.get(3).getSimple());
						gotoWebViewActivity(rider_recommend_layout3, riderRecommendBean.get(3).getSimple(), riderRecommendBean.get(3).getHUrl(), riderRecommendBean.get(3).getPic());
					}

				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Same slot filling as requestRiderRecommend, for the four horse slots and the horse
	 * recommendation panel.
	 */
	private void requestHorseRecommend(){
		UtilParams utilParams = new UtilParams();
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.horseRecommendUrl, utilParams.getParams(), HorseRecommendAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				HorseRecommendAllBean horseRecommendAllBean = (HorseRecommendAllBean) o;
				List<HorseRecommendBean> horseRecommendBean = horseRecommendAllBean.getHorseInfos();
				if(horseRecommendBean!=null && horseRecommendBean.size()>0){

					if(horseRecommendBean.size() > 0){
						context.imageLoader.displayImage(horseRecommendBean.get(0).getPic(), horse_recommend_iv0, options);
						horse_recommend_tv0.setText(horseRecommendBean.get(0).getSimple());
						gotoWebViewActivity(horse_recommend_layout0, horseRecommendBean.get(0).getSimple(), horseRecommendBean.get(0).getHUrl(), horseRecommendBean.get(0).getPic());
					}
					if(horseRecommendBean.size() > 1){
						context.imageLoader.displayImage(horseRecommendBean.get(1).getPic(), horse_recommend_iv1, options);
						horse_recommend_tv1.setText(horseRecommendBean.get(1).getSimple());
						gotoWebViewActivity(horse_recommend_layout1, horseRecommendBean.get(1).getSimple(), horseRecommendBean.get(1).getHUrl(), horseRecommendBean.get(1).getPic());
					}
					if(horseRecommendBean.size() > 2){
						context.imageLoader.displayImage(horseRecommendBean.get(2).getPic(), horse_recommend_iv2, options);
						horse_recommend_tv2.setText(horseRecommendBean.get(2).getSimple());
						gotoWebViewActivity(horse_recommend_layout2, horseRecommendBean.get(2).getSimple(), horseRecommendBean.get(2).getHUrl(), horseRecommendBean.get(2).getPic());
					}
					if(horseRecommendBean.size() > 3){
						context.imageLoader.displayImage(horseRecommendBean.get(3).getPic(), horse_recommend_iv3, options);
						horse_recommend_tv3.setText(horseRecommendBean.get(3).getSimple());
						gotoWebViewActivity(horse_recommend_layout3, horseRecommendBean.get(3).getSimple(), horseRecommendBean.get(3).getHUrl(), horseRecommendBean.get(3).getPic());
					}

				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	private void requestClubNot(){
		// Requests page clubNotPageIndex of 20 club items from clubUrl with type 1.
		UtilParams utilParams = new UtilParams("pageIndex", "" + clubNotPageIndex).add("pageSize", "20").add("type", "1");
		final int pageIndex = clubNotPageIndex;
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.clubUrl, utilParams.getParams(), ClubItemInfoAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				clubNotListView.onRefreshComplete();
				ClubItemInfoAllBean responseBean = (ClubItemInfoAllBean) o;
				// Unlike the other lists, page 0 is accepted even when empty, so a reload that
				// returns no clubs clears the shown list and moves the counter to 1; an empty
				// later page is ignored and keeps the counter. A null list is always ignored.
				if(responseBean.getClubItemInfos()!=null && (pageIndex==0 || responseBean.getClubItemInfos().size() > 0)){
					if(pageIndex==0){
						clubInfoBean = responseBean.getClubItemInfos();
						clubNotAdapter = new ClubListAdapter((BaseActivity) getActivity(), clubInfoBean);
						// isAlready(false) marks this adapter for the not-subscribed list;
						// requestClubAlready passes true.
						clubNotAdapter.isAlready(false);
						clubNotListView.setAdapter(clubNotAdapter);
					}else{
						clubInfoBean.addAll(responseBean.getClubItemInfos());
						clubNotAdapter.notifyDataSetChanged();
					}
					clubNotPageIndex = pageIndex + 1;
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				clubNotListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Mirror of requestClubNot with type 2, filling the already-subscribed list on its own
	 * counter.
	 */
	private void requestClubAlready(){
		UtilParams utilParams = new UtilParams("pageIndex", "" + clubAlreadyPageIndex).add("pageSize", "20").add("type", "2");
		final int pageIndex = clubAlreadyPageIndex;
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.clubUrl, utilParams.getParams(), ClubItemInfoAllBean.class, new NetCallback() {
			@Override
			public void onSuccess(Object o) {
				clubAlreadyListView.onRefreshComplete();
				ClubItemInfoAllBean responseBean = (ClubItemInfoAllBean) o;
				if(responseBean.getClubItemInfos()!=null && (pageIndex==0 || responseBean.getClubItemInfos().size() > 0)){
					if(pageIndex==0){
						clubInfoAlreadyBean = responseBean.getClubItemInfos();
						clubAlreadyAdapter = new ClubListAdapter((BaseActivity) getActivity(), clubInfoAlreadyBean);
						clubAlreadyAdapter.isAlready(true);
						clubAlreadyListView.setAdapter(clubAlreadyAdapter);
					}else{
						clubInfoAlreadyBean.addAll(responseBean.getClubItemInfos());
						clubAlreadyAdapter.notifyDataSetChanged();
					}
					clubAlreadyPageIndex = pageIndex + 1;
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				clubAlreadyListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Attaches a click handler to v that opens WebViewActivity; describe, url and imgUrl are
	 * captured as finals, so each slot keeps the values from the response that bound it.
	 */
	private void gotoWebViewActivity(View v, final String describe, final String url, final String imgUrl){
		v.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A slot whose link counts as empty by NormalUtil.isEmpty does nothing when
				// tapped.
				if(!NormalUtil.isEmpty(url)){
					Intent intent = new Intent();
					// The title, link and picture travel under the keys web_title, web_url and
					// web_pic, which the opened activity has to read under the same names.
					intent.putExtra("web_title", describe);
					intent.putExtra("web_url", url);
					intent.putExtra("web_pic", imgUrl);
					intent.setClass(getActivity(), WebViewActivity.class);
					// The intent's target class is set with getActivity() as the context, but the
					// launch goes through context.
					context.startActivity(intent);
				}
			}
		});
	}
	
}
