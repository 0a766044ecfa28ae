/*
 * Shows a pull-to-refresh grid of goods in one category, 20 per page. The category id and title
 * come from intent string extras. Pulling down resets pageIndex to 0 and reloads. Pulling up asks
 * for the next page. loadData replaces the grid's adapter for page 0 and appends to the list for
 * later pages. pageIndex advances only when a page comes back non-empty.
 */
package com.elnolia.act.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.adapter.ProductListAdapter;
import com.elnolia.beans.ProductInfo;
import com.elnolia.beans.ProductListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ConvertHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 商品列表
 * 
 */
public class ProductListActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private View titlebar;
	@ViewInject(R.id.gird_products)
	private PullToRefreshGridView gird_products;
	
	private ProductListAdapter adapter;
	private int type;
	private String typeName;
	private int pageIndex;
	private List<ProductInfo> productBeans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		initTitleView();
		initEvents();
	}

	private void initEvents() {
		gird_products.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				pageIndex = 0;
				loadData();
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				loadData();
			}
		});
		loadData();
	}

	private void initTitleView(){
		// The category arrives as a string extra and is converted to an int, then sent back as a
		// string.
		type = ConvertHelper.toInt(getIntent().getStringExtra("type"));
		typeName = ConvertHelper.toString(getIntent().getStringExtra("typeName"));
		new TitleNormalView(this, titlebar,
				typeName, null);
		
	}

	private void loadData() {
		UtilParams utilParams = new UtilParams("categoryId", ""+type).add("pageIndex", ""+pageIndex).add("pageSize", "20");
		// The page number is captured when the request is sent. A pull-down that resets pageIndex
		// while a request is in flight therefore does not change how that response is placed.
		final int sentPageIndex = pageIndex;
		HttpUtil.get(this, ConstantUrl.goodsListUrl, utilParams.getParams(),
				ProductListBean.class, new NetCallback() {
			public void onSuccess(Object result) {
				// Stopping the refresh first ends the spinner even when the page comes back empty.
				gird_products.onRefreshComplete();
						ProductListBean res = (ProductListBean) result;
						// An empty or missing list leaves pageIndex unchanged, so the next pull-up
						// asks for the same page again.
						if(res.getProductList()!=null && res.getProductList().size()>0){
							List<ProductInfo> productListBeans = res.getProductList();
							if(sentPageIndex==0){
								productBeans = productListBeans;
								adapter = new ProductListAdapter(res.getProductList(),ProductListActivity.this);
								gird_products.setAdapter(adapter);
							}else{
								// Later pages are appended to productBeans, the adapter's list, and the
								// adapter is told so the grid redraws where it is.
								productBeans.addAll(productListBeans);
								adapter.notifyDataSetChanged();
							}
							// Advances from the page just received. For example, loading page 0
							// sets pageIndex to 1, and receiving page 1 sets it to 2.
							pageIndex = sentPageIndex + 1;
						}
					}

					public void onFailure(HttpException error, String msg) {
						gird_products.onRefreshComplete();
						Toast.makeText(ProductListActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
