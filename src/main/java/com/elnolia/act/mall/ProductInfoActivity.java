/*
 * Shows one goods item fetched by id: its name, summary and category label, a looping image pager
 * and rows of properties. The image and property rows are built from delimited strings in the
 * response. The buy action sends a logged-in user to ProductActivity with the same id, and any
 * other user to the login screen.
 */
package com.elnolia.act.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.beans.ProductInfo;
import com.elnolia.beans.ProductInfoBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.widgets.ScrollbleViewPager;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.Constant;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 商品的详细信息
 * 
 */
public class ProductInfoActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private View titlebar;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_summary)
	private TextView tv_summary;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_type)
	private TextView tv_type;

	@ViewInject(R.id.img_poster)
	private ImageView img_poster;

	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_mobile)
	private TextView tv_mobile;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.btn_buy)
	private TextView btn_buy;
	@ViewInject(R.id.btn_save)
	private Button btn_save;
	@ViewInject(R.id.container_props)
	private LinearLayout container_props;
	@ViewInject(R.id.imgs_pager)
	private ScrollbleViewPager imgs_pager;
	
	private int goodsId;
	private ImageView[] imageViews;
	private ProductInfo productInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info);
		initTitleView();
		loadData();
	}

	private void initTitleView() {
		new TitleNormalView(this, titlebar,
				R.string.str_product_info_title, null);
	}
	
	/**
	 * 加载产品的详细信息
	 */
	private void loadData() {
		goodsId = getIntent().getIntExtra("id", 16);
		UtilParams utilParams = new UtilParams("id", goodsId);
		HttpUtil.get(this, ConstantUrl.goodsInformationUrl, utilParams.getParams(),
				ProductInfoBean.class, new NetCallback() {
					public void onSuccess(Object result) {
						ProductInfoBean res = (ProductInfoBean) result;
						if(res.getProductInfo()!=null){
							initProductInfo(res.getProductInfo());
						}
					}

					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ProductInfoActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化产品信息
	 * @param productInfo
	 */
	private void initProductInfo(ProductInfo productInfo){
		tv_name.setText(productInfo.getName());
		tv_summary.setText(productInfo.getSummary());
		// The category id is used directly as an index into Constant.productText, so it must fall
		// inside that array.
		tv_type.setText(Constant.productText[productInfo.getCategoryId()]);//暂定是产品属性
		//--------------图片轮播
		initImages(productInfo.getPics());
		//----产品规格属性,这个格式看后台写的
		initProductInfoProps(productInfo.getProperty());
	}
	
	/**
	 * 处理图片轮播显示
	 * @param productImages
	 */
	private void initImages(String productImages){
		// "a.com || b.com || c.com" becomes "a.com $ b.com $ c.com" and splits into three parts;
		// the spaces left around each part are stripped below. An empty string yields one empty
		// entry, so there is always at least one page.
		String[] images = productImages.replace("||", "$").split("\\$");//格式为abc.com || bbc.com || ddd.com这样式的
		imageViews = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {
			String url = images[i].replace(" ", "");
			imageViews[i] = new ImageView(getBaseContext());
			imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			imageLoader.displayImage(url, imageViews[i], ImageOptions.getList());
		}
		// The adapter reports Integer.MAX_VALUE pages. With several images the pager starts at
		// length*100, so the user can swipe either way. For 3 images it starts at item 300, and
		// 300%3 = 0 shows the first image. A single image gets setScanScroll(false) and stays at
		// item 0.
		imgs_pager.setAdapter(new ImagesAdapter());
		if(images.length == 1){
			imgs_pager.setScanScroll(false);
		}else{
			imgs_pager.setScanScroll(true);
			imgs_pager.setCurrentItem(images.length*100);
		}
	}
	
	/**
	 * 处理产品属性显示
	 * @param productProp
	 */
	private void initProductInfoProps(String productProp){
		try{
			// "售价^100$积分^20" gives two rows, "售价：100" and "积分：20". A part without "^" throws at
			// summaryProp[1]; the empty catch then stops the loop, and rows already added stay
			// shown.
			String[] props = productProp.split("\\$");//格式为aaa^aaa$bbb^bb这样式的
			for (int i = 0; i < props.length; i++) {
				String[] summaryProp = props[i].split("\\^");
				String title = summaryProp[0];
				String content = summaryProp[1];
				LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each row gets a top margin of offset_10px, so rows are spaced apart inside
				// container_props.
				containerParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.offset_10px), 0, 0);
				LinearLayout container_title = new LinearLayout(getBaseContext());
				container_title.setOrientation(LinearLayout.HORIZONTAL);
				container_title.setLayoutParams(containerParams);
				TextView prop_title = new TextView(getBaseContext());
				prop_title.setText(title+"：");
				prop_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				prop_title.setTextColor(getResources().getColor(R.color.color_666666));
				TextView prop_content = new TextView(getBaseContext());
				prop_content.setText(content);
				prop_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				// Price and points rows get their values in a separate colour from the other rows.
				if(title.equals("售价")||title.equals("积分")){
					prop_content.setTextColor(getResources().getColor(R.color.color_982118));
				}else{
					prop_content.setTextColor(getResources().getColor(R.color.color_333333));
				}
				container_title.addView(prop_title);
				container_title.addView(prop_content);
				container_props.addView(container_title);
			}
		}catch(Exception e){}
	}
	/**
	 * 创建订单操作
	 * @param v
	 */
	@OnClick({R.id.lay_buy , R.id.btn_buy}) //创建订单操作
	public void createOrder(View v){
		if(!isLogin()){
			startActivity(LoginActivity.class);
		}else{
			Intent intent = getIntent();
			// The intent that started this screen is reused, with the id set again, to start the
			// order screen.
			intent.putExtra("id", goodsId);
			startActivity(ProductActivity.class, intent);
		}
	}
	
	/**
	 * Cycles through imageViews endlessly: position modulo the image count picks the view, and
	 * destroyItem removes nothing. Each ImageView therefore serves every position with the same
	 * remainder.
	 */
	public class ImagesAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			// When a view is reused while still attached, addView throws because it already has a
			// parent. The catch swallows this, and the same view is returned.
			try {
				((ViewPager)container).addView(imageViews[position%imageViews.length], 0);
			} catch (Exception e) {
			}
			return imageViews[position%imageViews.length];
		}
	}
}
