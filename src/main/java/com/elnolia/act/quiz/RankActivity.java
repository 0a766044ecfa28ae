/*
 * Shows a ranking list fetched from the server in one ListView under a title bar. onCreate
 * inflates the layout, and initView builds the title and calls initRankList, whose success
 * callback hands the whole RankListBean to RankListAdapter.
 */
package com.elnolia.act.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.adapter.RankListAdapter;
import com.elnolia.beans.RankListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RankActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;

    @ViewInject(R.id.list_rank)
    private ListView list_rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        new TitleNormalView(this, titlebar,R.string.str_rank_title, null);
        initRankList();
    }

    /**
     * 排行
     */
    private void initRankList() {
        // The request carries no query parameters. The adapter receives the response bean as it
        // is, so RankListAdapter decides how rows are read from it.
        UtilParams utilParams = new UtilParams();
        HttpUtil.get(this, ConstantUrl.guessChartsUrl, utilParams.getParams(), RankListBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object o) {
                RankListBean res = (RankListBean) o;
                RankListAdapter rankListAdapter = new RankListAdapter(res,RankActivity.this);
                list_rank.setAdapter(rankListAdapter);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure is logged and shown as a short toast, and the list stays without an
                // adapter.
                LogUtils.i("restUserUtilParams:" + msg);
                Toast.makeText(RankActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }




}
