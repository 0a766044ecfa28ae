/*
 * Mall tab of the search screen: a pull-to-refresh product grid loaded from the goods search
 * endpoint in pages of 20. setSearchKey, called by the host activity, and the pull-down gesture
 * both restart at page 0; pull-up requests the next page. goodsPageIndex, goodsInfoBean and
 * adapter are shared by these paths and are changed only in the success callback, so a failed or
 * rejected page leaves the index where it was.
 */
package com.elnolia.act.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.adapter.ProductListAdapter;
import com.elnolia.beans.ProductInfo;
import com.elnolia.beans.ProductListBean;
import com.elnolia.frame.BaseFragment;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.util.ConstantUrl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 商城搜索结果页，使用 {@link SearchMallFragment#newInstance} 创建实例。
 */
public class SearchMallFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    @ViewInject(R.id.grid_products)
    private PullToRefreshGridView grid_products;//商品列表

    private ProductListAdapter adapter;
    private List<ProductInfo> goodsInfoBean;

    private String mParam1;
    private String searchKey;

    /**
     * Index of the next page to request; it starts at 0 and moves on only after a page is
     * accepted.
     */
    private int goodsPageIndex = 0;//当前页码 PageIndex

    public SearchMallFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment SearchMallFragment.
     */
    public static SearchMallFragment newInstance(String param1) {
        SearchMallFragment fragment = new SearchMallFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resetting to page 0 makes the new key's results replace the old list instead of being
     * appended.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        goodsPageIndex = 0;
        requestData();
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
        return inflater.inflate(R.layout.fragment_search_mall, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cache color hint of 0 lets the grid's background show through while scrolling.
        grid_products.getRefreshableView().setCacheColorHint(0);
        grid_products.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                goodsPageIndex = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up reuses the current index, which already points at the page after the
                // last accepted one.
                requestData();
            }
        });
    }


    private void requestData() {
        // The page index is sent as a string and pageSize is fixed at 20. searchKey is whatever
        // the activity last set, or null if nothing has been set.
        UtilParams utilParams = new UtilParams("pageIndex", "" + goodsPageIndex).add("pageSize", "20")
                .add("searchKey",searchKey);
        // Captured when the request is made, so the callback knows which page it answers even if
        // the field changes before the response arrives.
        final int pageIndex = goodsPageIndex;
        HttpUtil.get(context, ConstantUrl.searchGoodsUrl, utilParams.getParams(), ProductListBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object t) {
                // Stops the refresh indicator on every success, including a response that is then
                // ignored.
                grid_products.onRefreshComplete();

                ProductListBean responseBean = (ProductListBean) t;
                // A null list is ignored. Page 0 is accepted even when empty, which clears the
                // grid. Later pages are accepted only if they hold at least one item.
                if (responseBean.getProductList() != null && (pageIndex == 0 || responseBean.getProductList().size() > 0)) {
                    if (pageIndex == 0) {

                        goodsInfoBean = responseBean.getProductList();
                        adapter = new ProductListAdapter(responseBean.getProductList(), context);

                        grid_products.setAdapter(adapter);
                    } else {
                        // Appends to the same list object that was passed to the adapter on page
                        // 0, then asks the adapter to redraw.
                        goodsInfoBean.addAll(responseBean.getProductList());

                        adapter.notifyDataSetChanged();
                    }
                    // Example: accepting page 0 sets the index to 1. If page 1 then comes back
                    // empty, the index stays 1 and the next pull-up asks for page 1 again.
                    goodsPageIndex = pageIndex + 1;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                grid_products.onRefreshComplete();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
