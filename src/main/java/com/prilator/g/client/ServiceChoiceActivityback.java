/*
 * Lets the user pick quantities of four services with minus and plus buttons, and also offers a
 * coupon entry and a confirm button. Each minus or plus click calls set with the count field of
 * its row. set parses that field, moves the count one step within 0 to 12, writes it back and
 * calls calculateSum, which multiplies each count by its price. Confirm finishes the screen and
 * broadcasts couponModel on a package-local action. The coupon row opens the coupon list while
 * couponNum is above zero. The four count TextViews must always hold integer text, since every
 * click parses them.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorderio.bean.CouponModel;
import com.lorderio.bean.ServiceModel;
import com.lorderio.utils.Forward;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceChoiceActivityback extends BaseActivity {
	// 标题
	private TextView mTitleView;
	private TextView txt_one_price, txt_sum1, txt_two_price, txt_sum2,txt_three_price, txt_sum3, txt_four_price, txt_sum4;
	private ImageView low1, low2, low3, low4, plus1, plus2, plus3, plus4;
	
	/**
	 * Unit price for each of the four rows, all 500; calculateSum multiplies these by the counts.
	 */
	private int price1 = 500, price2 = 500, price3 = 500, price4 = 500;
	private int coupon = 0;
	/**
	 * Starts at 2, so a tap on the coupon row opens CouponListActivity.
	 */
	private int couponNum = 2;
	
	private CouponModel couponModel = null;
	
	private List<ServiceModel> mDataList = new ArrayList<ServiceModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_service_layout);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.service_choice);
		txt_one_price = (TextView) findView(R.id.txt_one_price);
		txt_sum1 = (TextView) findView(R.id.txt_sum1);
		txt_two_price = (TextView) findView(R.id.txt_two_price);
		txt_sum2 = (TextView) findView(R.id.txt_sum2);
		txt_three_price = (TextView) findView(R.id.txt_three_price);
		txt_sum3 = (TextView) findView(R.id.txt_sum3);
		txt_four_price = (TextView) findView(R.id.txt_four_price);
		txt_sum4 = (TextView) findView(R.id.txt_sum4);
		
		low1 = (ImageView) findView(R.id.low1);
		low2 = (ImageView) findView(R.id.low2);
		low3 = (ImageView) findView(R.id.low3);
		low4 = (ImageView) findView(R.id.low4);
		
		
		plus1 = (ImageView) findView(R.id.plus1);
		plus2 = (ImageView) findView(R.id.plus2);
		plus3 = (ImageView) findView(R.id.plus3);
		plus4 = (ImageView) findView(R.id.plus4);
		
		
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.btn_confirm_view:
			// The lines after finish() still run, because finish only schedules the close, so the
			// broadcast below is still sent.
			finish();
			Intent intent = new Intent("com.prilator.g.client.UserCenterActivity");
			intent.putExtra("CouponModel", couponModel);
			// setPackage keeps this broadcast within the app's own package.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			break;
		case R.id.ll_coupon_layout:
			if(couponNum > 0){
				Forward.forward(ServiceChoiceActivityback.this,
						CouponListActivity.class);
			}else{
				showToast(R.string.null_coupon);
			}
			break;
		// Each minus and plus pair passes type 0 or 1 along with the count field of its own row.
		case R.id.low1:
			set(0, txt_sum1);
			break;
		case R.id.plus1:
			set(1, txt_sum1);
			break;
		case R.id.low2:
			set(0, txt_sum2);
			break;
		case R.id.plus2:
			set(1, txt_sum2);
			break;
		case R.id.low3:
			set(0, txt_sum3);
			break;
		case R.id.plus3:
			set(1, txt_sum3);
			break;
		case R.id.low4:
			set(0, txt_sum4);
			break;
		case R.id.plus4:
			set(1, txt_sum4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 数量操作
	 */
	public void set(int type,TextView txtView) {
		// Type 1 adds one up to a cap of 12, and type 0 subtracts one down to a floor of 0; any
		// other type changes nothing. For example, "12" with type 1 stays 12, and "0" with type 0
		// stays 0.
		if (type == 1) {
			String p = txtView.getText().toString();
			// Integer.parseInt throws NumberFormatException if the field holds non-numeric or
			// empty text.
			int count = Integer.parseInt(p);
			if (count < 12) {
				count = count + 1;
			}
			// "".trim() binds before the +, so this is count joined with an empty string, which
			// gives the decimal text of count.
			txtView.setText(count+"".trim());
			calculateSum();
		} else if (type == 0) {
			String p = txtView.getText().toString();
			int count = Integer.parseInt(p);
			if (count > 0) {
				count = count - 1;
			}
			txtView.setText(count+"".trim());
			calculateSum();
		}
	}

	/**
	 * 合计计算
	 */
	public void calculateSum() {
		// Example: counts 1, 0, 2, 0 give money = 500*1 + 500*2 = 1500.
		int money = 0, sum = 0;
		sum = price1 * Integer.parseInt(txt_sum1.getText().toString());
		money = money + sum;
		sum = price2 * Integer.parseInt(txt_sum2.getText().toString());
		money = money + sum;
		sum = price3 * Integer.parseInt(txt_sum3.getText().toString());
		money = money + sum;
		sum = price4 * Integer.parseInt(txt_sum4.getText().toString());
		money = money + sum;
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
