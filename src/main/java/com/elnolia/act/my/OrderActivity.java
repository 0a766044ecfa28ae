/*
 * Shows the user's orders as a paged pull-to-refresh list. pageIndex holds the next page to
 * request. Pulling down resets it to 0 and replaces the list, and pulling up requests that page
 * and appends to it. Each request remembers the index it sent, so its response decides between
 * replace and append and moves pageIndex to one past that index.
 */
package com.elnolia.act.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elnolia.R;
import com.elnolia.adapter.OrderAdapter;
import com.elnolia.beans.OrderInfo;
import com.elnolia.beans.OrderListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class OrderActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;
    @ViewInject(R.id.list_order)
    private PullToRefreshListView list_order;

    private OrderAdapter adapter;
    private List<OrderInfo> orderBeans;
    /**
     * Holds the next page to fetch and starts at 0 by default, so the first load is a replace.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        initEvents();
    }

    private void initView() {
        TitleNormalView titleView = new TitleNormalView(this, titlebar, R.string.str_order_title, null);

    }

    private void initEvents() {
        list_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the response rebuild the list and adapter instead of
                // appending.
                pageIndex = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        loadData();
    }

    private void loadData() {

        // Requests 20 orders per page. The size is sent as a string.
        UtilParams utilParams = new UtilParams().add("pageIndex", pageIndex).add("pageSize", "20");
        // Captured because pageIndex can be reset by a pull-down while this request is in flight.
        // The response must act on the page it actually asked for.
        final int sentPageIndex = pageIndex;
        HttpUtil.get(this, ConstantUrl.userOrderListUrl, utilParams
                .getParams(), OrderListBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object response) {
                // Runs before the empty check so the refresh indicator always stops, even on an
                // empty page.
                list_order.onRefreshComplete();

                OrderListBean res = (OrderListBean) response;
                List<OrderInfo> orderListBeans = null;
                // An empty page returns without advancing pageIndex, so the next pull-up asks for
                // the same page again.
                if (res.getOrderList() == null || res.getOrderList().size() <= 0) {
                    return;
                }


                orderListBeans = res.getOrderList();
                // Page 0 replaces both the list and the adapter. Later pages append to orderBeans,
                // which is the list the adapter was built on.
                if (sentPageIndex == 0) {
                    orderBeans = orderListBeans;
                    adapter = new OrderAdapter(orderBeans, OrderActivity.this);
                    list_order.setAdapter(adapter);
                } else {
                    orderBeans.addAll(orderListBeans);
                    list_order.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                // For example, the reply for page 0 sets pageIndex to 1, and the next pull-up then
                // sends 1, appends the results and sets pageIndex to 2.
                pageIndex = sentPageIndex + 1;
            }

            @Override
            public void onFailure(HttpException ex, String error) {
                list_order.onRefreshComplete();
            }
        });
    }
}
