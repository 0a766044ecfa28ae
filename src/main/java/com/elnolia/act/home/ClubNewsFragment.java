/*
 * Lists news items for one author in pages of 20, with pull-to-refresh. onCreate reads the author
 * from the fragment arguments, and onViewCreated wires the list and loads the first page.
 * Pull-down reloads from page 0 and pull-up fetches the next page. newsPageIndex holds the next
 * page to request and advances only after a non-empty page arrives.
 */
package com.elnolia.act.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elnolia.R;
import com.elnolia.adapter.NewsListAdapter;
import com.elnolia.beans.NewsListAllBean;
import com.elnolia.beans.NewsListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.BaseFragment;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.util.ConstantUrl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class ClubNewsFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "author";
    private String author;

    /**
     * Next page to request, starting at 0; pull-down resets it to 0.
     */
    private int newsPageIndex = 0;

    private NewsListAdapter newsAdapter;
    private List<NewsListBean> newsInfoBean;



    private PullToRefreshListView newsListView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param author author whose news are listed.
     * @param param2 unused.
     * @return A new instance of fragment ClubNewsFragment.
     */
    public static ClubNewsFragment newInstance(String author, String param2) {
        ClubNewsFragment fragment = new ClubNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, author);
        fragment.setArguments(args);
        return fragment;
    }

    public ClubNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            author = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_club_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsListView = (PullToRefreshListView) getView().findViewById(R.id.news_listview);
        // A cache colour hint of 0 is transparent, so the list background shows through while
        // scrolling.
        newsListView.getRefreshableView().setCacheColorHint(0);
        newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                newsPageIndex = 0;
                requestNews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current index, which already points past the last page loaded.
                requestNews();
            }
        });
        requestNews();
    }

    private void requestNews() {
        UtilParams utilParams = new UtilParams("author",author).add("pageIndex",""+newsPageIndex).add("pageSize","20");
        // Snapshot of the index at request time, so the callback chooses between replacing and
        // appending, and sets the next index, from the page this request asked for.
        final int pageIndex = newsPageIndex;
        HttpUtil.get((BaseActivity)getActivity(), ConstantUrl.clubNewsUrl, utilParams.getParams(), NewsListAllBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object o) {
                // Ends the refresh indicator on success and on failure alike.
                newsListView.onRefreshComplete();
                NewsListAllBean responseBean = (NewsListAllBean) o;
                // An empty or missing page keeps the list as it is and does not advance the index,
                // so the next pull-up asks for the same page again.
                if(responseBean.getNewInfos() != null && responseBean.getNewInfos().size() > 0) {
                    // Page 0 replaces the list and the adapter. For example, the first load
                    // fetches page 0 and sets the index to 1; a pull-up fetches page 1, appends it
                    // and sets 2; a pull-down fetches page 0 again and starts over.
                    if(pageIndex == 0) {
                        newsInfoBean = responseBean.getNewInfos();
                        newsAdapter = new NewsListAdapter((BaseActivity) getActivity(), newsInfoBean);
                        newsAdapter.setNotShowAuthor(true);
                        newsListView.setAdapter(newsAdapter);
                    }else {
                        // Later pages extend the list that was handed to the adapter on page 0,
                        // then notify the adapter to redraw.
                        newsInfoBean.addAll(responseBean.getNewInfos());
                        newsAdapter.notifyDataSetChanged();
                    }
                    newsPageIndex = pageIndex + 1;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                newsListView.onRefreshComplete();
            }
        });
    }

}
