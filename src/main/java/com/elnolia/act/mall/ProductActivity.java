/*
 * Shows one goods item fetched by its id, lets the user pick a quantity and a number of points to
 * spend, collects delivery details, and posts an order. loadData fills the views and sets
 * productInfo and payAmount. Until it returns, the quantity buttons and the buy button do nothing.
 * The quantity buttons and the points watcher both recompute the total through operateAmount,
 * which reads count and txt_score. createOrder builds an OrderInfo from the fields, validates it,
 * posts it, and on success lowers the stored point balance and opens the order list.
 */
package com.elnolia.act.mall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.act.my.OrderActivity;
import com.elnolia.beans.OpeateInfo;
import com.elnolia.beans.OrderInfo;
import com.elnolia.beans.ProductInfo;
import com.elnolia.beans.ProductInfoBean;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ConvertHelper;
import com.elnolia.util.TextUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ProductActivity extends BaseActivity {

	@ViewInject(R.id.titlebar)
	private View titlebar;
	@ViewInject(R.id.img_poster)
	private ImageView img_poster;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.btn_add)
	private TextView btn_add;
	@ViewInject(R.id.btn_delete)
	private TextView btn_delete;
	@ViewInject(R.id.tv_amount)
	private TextView tv_amount;
	
	@ViewInject(R.id.tv_current_score)
	private TextView tv_current_score;
	@ViewInject(R.id.txt_score)
	private EditText txt_score;
	@ViewInject(R.id.txt_receive_user)
	private EditText txt_receive_user;
	@ViewInject(R.id.txt_mobile)
	private EditText txt_mobile;
	@ViewInject(R.id.txt_address)
	private EditText txt_address;
	@ViewInject(R.id.txt_msg)
	private EditText txt_msg;
	
	private int count = 1;
	private int goodsId;
	private ProductInfo productInfo;
	/**
	 * Total shown in tv_amount: unit price times count minus the points entered, so each point
	 * takes one unit off the price.
	 */
	private int payAmount;//需要支付的金额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		initTitleView();
		loadData();
	}
	
	private void initTitleView(){
		new TitleNormalView(this, titlebar,
				R.string.str_product_title, null);
		txt_score.addTextChangedListener(new scoreChangeWatcher());
	}
	
	/**
	 * 加载产品的详细信息
	 */
	private void loadData() {
		// Falls back to 16 when the starting intent carries no id.
		goodsId = getIntent().getIntExtra("id", 16);
		UtilParams utilParams = new UtilParams("id", goodsId);
		HttpUtil.get(this, ConstantUrl.goodsInformationUrl, utilParams.getParams(),
				ProductInfoBean.class, new NetCallback() {
					public void onSuccess(Object result) {
						ProductInfoBean res = (ProductInfoBean) result;
						if(res.getProductInfo()!=null){
							productInfo = res.getProductInfo();
							tv_content.setText(productInfo.getName());
							imageLoader.displayImage(productInfo.getDelegatePic(), img_poster, ImageOptions.getList());
							String price = "￥"+productInfo.getPrice();
							tv_price.setText(price);
							tv_amount.setText(price);
							// A logged-out user is shown a balance of 0.
							int integral = isLogin() ? getUserInfo().getIntegral() : 0;
							// The total starts at the unit price: count starts at 1, as the layout shows.
							payAmount = productInfo.getPrice();
							tv_current_score.setText(integral+"分");
						}
					}

					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ProductActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 获取订单对象
	 * @return OrderInfo
	 */
	private OrderInfo getOrderInfo(){
		// The amount set below is whatever payAmount last held: the unit price after loading, or
		// the last result of operateAmount.
		int integral = ConvertHelper.toInt(txt_score.getText().toString());
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setGoodsId(goodsId);
		orderInfo.setCount(count);
		orderInfo.setIntegral(integral);
		orderInfo.setConsignee(txt_receive_user.getText().toString());
		orderInfo.setPhone(txt_mobile.getText().toString());
		orderInfo.setAddress(txt_address.getText().toString());
		orderInfo.setMessage(txt_msg.getText().toString());
		orderInfo.setAmount(payAmount);
		return orderInfo;
	}
	
	/**
	 * 校验参数是否合法
	 * @param params
	 * @return
	 */
	private String validate(OrderInfo params){
		String msg = null;
		
		if (TextUtils.isEmpty(params.getConsignee())) {
			msg = "请填写收货人";
		} else if (TextUtils.isEmpty(params.getPhone())) {
			msg = "请填写联系电话";
		} else if (!TextUtil.isMobileNO(params.getPhone())) {
			msg = "电话格式错误";
		} else if(TextUtils.isEmpty(params.getAddress())){
			msg = "请填写收货地址";
		}
		return msg;
	}
	
	@OnClick({R.id.btn_add,R.id.btn_delete})
	public void operateCount(View v){
		// The count is re-read from the tv_count label on each click and kept in 1..10: add stops
		// at 10 and delete stops at 1. Before the goods details arrive there is no price, so a
		// click does nothing.
		if(productInfo == null)
			return;
		final int maxCount = 10;//限购数量
		count = ConvertHelper.toInt(this.tv_count.getText().toString());
		if(v.getId()==R.id.btn_add){//添加数量
			if(count<maxCount)
				count++;
		}else if(v.getId()==R.id.btn_delete){//减小数量
			if(count> 1)
				count--;
		}
		// operateAmount also writes count back into tv_count, which is where the next click reads
		// it from.
		this.operateAmount();
	}
	
	/**
	 * 操作总金额的显示
	 */
	private void operateAmount() {
		if(count > 0 && productInfo != null){
			payAmount = productInfo.getPrice()*count - ConvertHelper.toInt(this.txt_score.getText());
			tv_amount.setText("￥"+payAmount);
			tv_count.setText(ConvertHelper.toString(count));
		}
	}

	/**
	 * 创建订单操作
	 * @param v
	 */
	@OnClick({R.id.btn_confirm_buy}) //创建订单操作
	public void createOrder(View v){
		if(productInfo!=null){
			// Goods whose isBuy is 1 require a logged-in user; the login screen is started with
			// goodsId instead of placing the order.
			if(productInfo.getIsBuy()==1 && !isLogin()){//需要登陆的商品
				startActivityForResult(LoginActivity.class, goodsId);
				return;
			}
			OrderInfo orderInfo = getOrderInfo();
			String msg = validate(orderInfo);
			if(!TextUtils.isEmpty(msg)){
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				return;
			}
			// The total payAmount is not among the posted fields; the request carries the count,
			// points and goodsId.
			UtilParams param = getUtilParams(orderInfo);
			HttpUtil.post(this, ConstantUrl.createOrderUrl, param.getParams(), OpeateInfo.class,
					new NetCallback() {
						public void onSuccess(Object result) {
							if (isLogin()) {
								// The server took the order's points, so the stored balance drops by them.
								UserInfo user = getUserInfo();
								user.setIntegral(user.getIntegral() - orderInfo.getIntegral());
								setUserInfo(user);
							}
							startActivity(OrderActivity.class);
						}

						public void onFailure(HttpException error, String msg) {
							Toast.makeText(ProductActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
	
	private UtilParams getUtilParams(OrderInfo orderInfo){
		return new UtilParams("consignee", orderInfo.getConsignee()).add("phone", orderInfo.getPhone())
				.add("address", orderInfo.getAddress()).add("message", orderInfo.getMessage())
				.add("integral", orderInfo.getIntegral()).add("message", orderInfo.getMessage())
				.add("count", orderInfo.getCount()).add("goodsId", orderInfo.getGoodsId());
	}
	
	/**
	 * Watches the points field. It caps the entry at the user's balance and recomputes the total
	 * once the text settles.
	 */
	class scoreChangeWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// setText below fires this watcher again with the capped value, which is no longer
			// above the balance, so it stops there. With a balance of 50, typing 80 becomes "50".
			int score = ConvertHelper.toInt(s);
			if(score > getUserInfo().getIntegral()){
				txt_score.setText(""+getUserInfo().getIntegral());
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// A logged-out user only gets a prompt, so the total is not recomputed. A balance of
			// zero or less clears the field.
			if (!isLogin()) {
				Toast.makeText(ProductActivity.this, "若使用积分，请先登陆",
						Toast.LENGTH_SHORT).show();
			} else if (getUserInfo().getIntegral() <= 0) {
				editable.clear();
				Toast.makeText(
						ProductActivity.this,
						"当前剩余积分为"
								+ getUserInfo()
										.getIntegral(),
						Toast.LENGTH_SHORT).show();
			}else{
				ProductActivity.this.operateAmount();
			}
		}
	}

}
