/*
 * Loads recommended products once the fragment's view exists and puts them into a grid through
 * ProductListAdapter; if the request fails, the error message appears as a toast. The request
 * sends no parameters. Eight category cards share one click handler: each card's tag is an index
 * into the Constant.productType and Constant.productText arrays, and the chosen type and name go
 * to ProductListActivity.
 */
package com.elnolia.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.act.mall.ProductListActivity;
import com.elnolia.adapter.ProductListAdapter;
import com.elnolia.beans.ProductListBean;
import com.elnolia.frame.BaseFragment;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.widgets.TagsGridView;
import com.elnolia.util.Constant;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ConvertHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MallFragment extends BaseFragment{
    @ViewInject(R.id.grid_products)
    private TagsGridView grid_products;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mall, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so each time the view is recreated the list is requested
        // again.
        loadData();
    }

    private void loadData() {
        final UtilParams utilParams = new UtilParams();

        HttpUtil.get(context, ConstantUrl.goodsRecommendUrl, utilParams.getParams() , ProductListBean.class, new NetCallback() {

            @Override

            public void onSuccess(Object o) {
                ProductListBean res = (ProductListBean) o;
                // A null product list leaves the grid with whatever adapter it already had.
                if(res.getProductList() != null) {
                    ProductListAdapter adapter = new ProductListAdapter(res.getProductList(), MallFragment.this.context);
                    grid_products.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("restUserUtilParams:" + msg);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.card_1,R.id.card_2,R.id.card_3,R.id.card_4,R.id.card_5,R.id.card_6,R.id.card_7,R.id.card_8})
    public void click(View v){
        // The tag on each card must convert to an index that is valid in both Constant arrays; for
        // example, tag 2 picks productType[2] as "type" and productText[2] as "typeName".
        int position = ConvertHelper.toInt(v.getTag());
        // The extras are written onto the host activity's own Intent object, so they remain on it
        // after this call and are overwritten by the next card click.
        Intent param = getActivity().getIntent();
        param.putExtra("type", "" + Constant.productType[position]);
        param.putExtra("typeName", Constant.productText[position]);
        context.startActivity(ProductListActivity.class, param);
    }
}
