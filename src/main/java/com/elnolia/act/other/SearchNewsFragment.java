/*
 * News tab of the search screen: a pull-to-refresh list filled page by page from the news search
 * endpoint, 20 items per page. A new key from setSearchKey, or a pull-down, restarts at page 0;
 * pull-up asks for the page newsPageIndex points to. The list, adapter and index change only in
 * the success callback. A failure just stops the refresh indicator, without any message.
 */
package com.elnolia.act.other;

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

/**
 * 新闻搜索结果页，使用 {@link SearchNewsFragment#newInstance} 创建实例。
 */
public class SearchNewsFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Looked up in onViewCreated instead of injected; it stays null until then.
     */
    private PullToRefreshListView newsListView;

    private List<NewsListBean> newsInfoBean;//新闻列表

    private NewsListAdapter newsAdapter;//新闻adapter


    private String mParam1;
    private String searchKey;

    /**
     * Next page to request; it is set to pageIndex + 1 only when a response page is accepted.
     */
    private int newsPageIndex = 0;//新闻当前页码 PageIndex

    public SearchNewsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment SearchNewsFragment.
     */
    public static SearchNewsFragment newInstance(String param1) {
        SearchNewsFragment fragment = new SearchNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_news, container, false);
    }

    /**
     * Restarting at page 0 makes the success callback replace the list and adapter instead of
     * appending.
     */
    public void setSearchKey(String searchKey){
        this.searchKey = searchKey;
        newsPageIndex = 0;
        requestNews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() here is the view inflated in onCreateView, so fragment_search_news must
        // contain this list id.
        newsListView = (PullToRefreshListView) getView().findViewById(R.id.search_news_listview);
        newsListView.getRefreshableView().setCacheColorHint(0);
        newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                newsPageIndex = 0;
                requestNews();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestNews();
            }
        });
    }


    private void requestNews() {

        // Unlike in the mall tab, the page index is passed to UtilParams as an int, not a string.
        UtilParams utilParams = new UtilParams("pageIndex", newsPageIndex).add("pageSize", "20")
                .add("searchKey",searchKey);
        final int pageIndex = newsPageIndex;
        // The host activity must be a BaseActivity, as this cast and the one in the adapter
        // constructor require; SearchActivity is one.
        HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.searchNewsUrl, utilParams.getParams(), NewsListAllBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object t) {
                newsListView.onRefreshComplete();
                NewsListAllBean responseBean = (NewsListAllBean) t;
                // A null list is ignored. Page 0 is taken even when empty, so old results clear. A
                // later empty page is dropped and the index stays put, so the next pull-up retries
                // that page.
                if (responseBean.getNewInfos() != null && (pageIndex == 0 || responseBean.getNewInfos().size() > 0)) {
                    if (pageIndex == 0) {

                        newsInfoBean = responseBean.getNewInfos();
                        newsAdapter = new NewsListAdapter((BaseActivity) getActivity(), newsInfoBean);
                        newsListView.setAdapter(newsAdapter);
                    } else {
                        // Appends to the same list object that was given to the adapter on page 0,
                        // then notifies the adapter.
                        newsInfoBean.addAll(responseBean.getNewInfos());
                        newsAdapter.notifyDataSetChanged();
                    }
                    newsPageIndex = pageIndex + 1;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Unlike the mall tab, no toast is shown; the user only sees the indicator stop.
                newsListView.onRefreshComplete();
            }
        });
    }
}
