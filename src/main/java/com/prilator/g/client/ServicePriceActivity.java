/*
 * Collects a minimum and a maximum price for a service category and returns them to the caller.
 * initView reads the category from the "data" extra to show its reference price range. If an
 * earlier ServicePriceModel was sent under "oldData", it also fills both fields from it. Confirm
 * requires at least one field to be non-empty, wraps both trimmed strings in a new
 * ServicePriceModel and returns it under "key" with result code 12.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorderio.bean.ServiceClassModel;
import com.lorderio.bean.ServicePriceModel;
import com.lorderio.utils.BundleUtils;
import com.test.code.base.BaseActivity;

/**
 * 服务价格
 */
public class ServicePriceActivity extends BaseActivity {
	
	// 标题
	private TextView mTitleView;
	
	//服务价格显示
	private TextView service_price_view;
	//最低最高价
	private EditText min_price_view, max_price_view;
	
	//确认
	private TextView title_txt_view;

	// 默认服务分类
	private ServiceClassModel mServiceClassModel;
	
	//服务价格实体
	private ServicePriceModel mServicePriceModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_service_price_layout);
		initView();
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		super.initView();
		// "data" is required, since getPriceStr is called on it below without a null check;
		// "oldData" may be absent.
		mServiceClassModel = (ServiceClassModel) getIntent().getExtras()
				.getSerializable("data");
		mServicePriceModel = (ServicePriceModel) getIntent().getExtras()
				.getSerializable("oldData");
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.service_price_tip);
		
		service_price_view = (TextView) findView(R.id.service_price_view);
		min_price_view = (EditText) findView(R.id.min_price_view);
		max_price_view = (EditText) findView(R.id.max_price_view);
		
		service_price_view.setText("市场参考价为" + mServiceClassModel.getPriceStr()
				+ "元");
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		title_txt_view = (TextView) findView(R.id.title_txt_view);
		title_txt_view.setText(R.string.confirm);
		title_txt_view.setTextColor(Color.parseColor("#7E7E7E"));
		
		if(mServicePriceModel != null){
			min_price_view.setText(mServicePriceModel.getMinPrice());
			max_price_view.setText(mServicePriceModel.getMaxPrice());
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_right_layout:
			// The input is rejected only when both fields are blank; if just one is filled, the
			// other is returned as an empty string.
			if(min_price_view.getText().toString().trim().length() < 1 && max_price_view.getText().toString().trim().length() < 1){
				showToast("请填写您价格区间");
				break;
			}
			
			ServicePriceModel spm = new ServicePriceModel();
			spm.setMinPrice(min_price_view.getText().toString().trim());
			spm.setMaxPrice(max_price_view.getText().toString().trim());
			
			
			Intent intent = getIntent();
			Bundle b = BundleUtils.getBundle();
			b.putSerializable("key", spm);
			intent.putExtras(b);
			// Result code 12 sets this result apart from code 11, which the category screen
			// returns.
			setResult(12, intent);
			onkeyBackInterface();
			break;
		default:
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
