/*
 * Shows an existing order read-only by reusing the confirm-order layout with its coupon,
 * coupon-price and payment-method sections hidden. initData parses the order from a JSON string
 * extra and fills in the accountant's address, order count, grade, name and round avatar. It then
 * lists the order's services through ConfirmOrderAdapter and works out the totals. setServiceNum
 * copies each service's ordered number into its sum first, because calculateSum multiplies the
 * monthly payment by that sum.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorderio.adapter.ConfirmOrderAdapter;
import com.lorderio.bean.OrderDetailModel;
import com.lorderio.bean.ServiceModel;
import com.lorderio.utils.ListViewUtils;
import com.lorderio.utils.NetConfig;
import com.test.code.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
	private TextView mTitleView, txt_address, txt_title_view,
			txt_five_num, txt_money_view, txt_discount_price, txt_inter_price,
			txt_Grad,txt_num;
	private ImageView img_view;
	private OrderDetailModel mOrderDetailModel;
	private ListView mListView;
	private ConfirmOrderAdapter mConfirmOrderAdapter;
	/**
	 * This is a fixed value shown as "(2)"; it is not read from the order.
	 */
	private int couponNum = 2;//可以使用的优惠卷的数量
	/**
	 * Stays 0 here, so the discount line shows "- ￥0.00" and the amount payable equals the total.
	 */
	private int mCouponPrice = 0;// 优惠卷的价格
	private Bundle extras = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_confirm_order_layout);
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.order_detail);
		txt_address = (TextView) findView(R.id.txt_address);// 地址
		txt_title_view = (TextView) findView(R.id.txt_title_view);// 会计师名字
		txt_five_num = (TextView) findView(R.id.txt_five_num);// 优惠卷数量
		txt_money_view = (TextView) findView(R.id.txt_money_view);// 商品总计金额
		txt_discount_price = (TextView) findView(R.id.txt_discount_price);// 优惠金额
		txt_inter_price = (TextView) findView(R.id.txt_inter_price);// 应付金额
		txt_num = (TextView) findView(R.id.txt_num);// 会计的单数
		txt_Grad = (TextView) findView(R.id.txt_Grad);// 会计的等级
		
		img_view = (ImageView) findView(R.id.img_view);// 会计的头像
		mListView = (ListView) findView(R.id.listview);
		
		// 隐藏优惠卷和支付方式相关的布局
		RelativeLayout.LayoutParams lparams = (android.widget.RelativeLayout.LayoutParams) findView(R.id.newdetail_rl).getLayoutParams();
		// The row is shrunk to 1 pixel and made INVISIBLE, not GONE, so it still keeps a one-pixel
		// slot in the layout.
		lparams.height = 1;
		findView(R.id.ll_coupon_layout).setVisibility(View.GONE);
		findView(R.id.ll_coupon_price_layout).setVisibility(View.GONE);
		findView(R.id.ll_pay_style_layout).setVisibility(View.GONE);
		findView(R.id.newdetail_rl).setVisibility(View.INVISIBLE);
	}

	public void initData() {
		extras = getIntent().getExtras();
		// The order arrives as a JSON string under "key", and the lines below read
		// mOrderDetailModel, so a non-empty value is expected.
		String orderStr = extras.getString("key", "");
		if(!orderStr.equals("")){
			// fastjson maps the JSON fields onto OrderDetailModel, including the nested finance
			// object and the service list.
			mOrderDetailModel = JSON.parseObject(orderStr, OrderDetailModel.class);
		}
		txt_five_num.setText("(" + couponNum + ")");// 优惠卷的数量
		txt_address.setText(mOrderDetailModel.getInterviewAddress());//面试地址
		txt_num.setText(mOrderDetailModel.getFinance().getOrderNumber()+"");//会计的单数
		txt_Grad.setText(mOrderDetailModel.getFinance().getGrade()+"");//会计的等级
		txt_title_view.setText(mOrderDetailModel.getFinance().getName());//名字
		
		// The avatar URL is NetConfig.IMG_IP followed by the stored image path; the options passed
		// with 50 draw it rounded.
		ImageLoader.getInstance().displayImage(NetConfig.IMG_IP + mOrderDetailModel.getFinance().getHeadPortrait(), img_view, 
				LordeRioApplication.getInstance().getRoundedBitmapDisplayImageOptions(50));// 设置小圆头像
		
		mConfirmOrderAdapter = new ConfirmOrderAdapter(OrderDetailActivity.this, mOrderDetailModel.getServiceList());
		// Must run before calculateSum, which multiplies by the sum values this sets.
		setServiceNum();
		mListView.setAdapter(mConfirmOrderAdapter);
		mConfirmOrderAdapter.notifyDataSetChanged();
		// Called after setAdapter because it measures the rows the adapter supplies.
		ListViewUtils.setListViewHeightBasedOnChildren(mListView);// 根据子项设置列表高度
		calculateSum();// 计算商品总计
	}
	
	/**
	 * 初始化数量
	 */
	public void setServiceNum(){
		for(int i = 0;i < mOrderDetailModel.getServiceList().size();i++){
			// Each service's sum starts as the quantity recorded in the order.
			mOrderDetailModel.getServiceList().get(i).setSum(mOrderDetailModel.getServiceList().get(i).getNumber());
		}
	}

	/**
	 * 商品总计
	 */
	public void calculateSum() {
		double money = 0;
		for (int i = 0; i < mOrderDetailModel.getServiceList().size(); i++) {
			ServiceModel s = mOrderDetailModel.getServiceList().get(i);
			// A service at 300.0 per month with a sum of 3 adds 900.0 to the total.
			money += ( mOrderDetailModel.getServiceList().get(i).getMonthlyPayment() * s.getSum());// 商品的金额
		}
		// Locale.US keeps "." as the decimal separator on every device locale.
		txt_money_view.setText("￥" + String.format(Locale.US, "%.2f", money));// 商品总计金额
		// The coupon price is an int, so ".00" is added as plain text.
		txt_discount_price.setText("- ￥" + mCouponPrice + ".00");// 优惠金额
		// The amount payable is clamped at zero: a total of 50.00 with a coupon of 100 shows
		// "￥0.00", and so does a total equal to the coupon.
		if (money - mCouponPrice > 0) {
			txt_inter_price.setText("￥" + String.format(Locale.US, "%.2f", money - mCouponPrice));// 应付金额
		} else {
			txt_inter_price.setText("￥0.00");// 应付金额
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		}
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}
}
