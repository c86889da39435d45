/*
 * Lets the user pick one of three fixed service categories and returns the choice to the caller.
 * initData builds the three ServiceClassModel entries in a fixed order before initView runs.
 * initView shows the check mark for the category passed in under "data". Tapping a row moves the
 * check mark to it, puts the matching mData entry into the result intent under "key" with result
 * code 11, and closes the screen.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorderio.bean.ServiceClassModel;
import com.lorderio.utils.BundleUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认服务分类
 */
public class ServiceClassActivity extends BaseActivity {

	private ImageView img1, img2, img3;

	// 标题
	private TextView mTitleView;
	private List<ServiceClassModel> mData = new ArrayList<ServiceClassModel>();

	private ServiceClassModel mServiceClassModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_service_class_layout);
		// initData has to run first, because the click handlers index mData at the fixed positions
		// 0, 1 and 2.
		initData();
		initView();
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.service_class_title);
		img1 = (ImageView) findView(R.id.img_checked_view1);
		img2 = (ImageView) findView(R.id.img_checked_view2);
		img3 = (ImageView) findView(R.id.img_checked_view3);
		// getExtras() must be non-null here, so the caller has to start this screen with a bundle
		// even when it sends no "data".
		if (getIntent().getExtras().containsKey("data")) {
			mServiceClassModel = (ServiceClassModel) getIntent().getExtras()
					.getSerializable("data");
		}

		if (mServiceClassModel != null) {
			// Ids do not follow screen order: id 2 shows the first check mark (img1), id 1 the
			// second and id 3 the third, and any other id shows none.
			if (mServiceClassModel.getId() == 2) {
				img1.setVisibility(View.VISIBLE);
			} else if (mServiceClassModel.getId() == 1) {
				img2.setVisibility(View.VISIBLE);
			} else if (mServiceClassModel.getId() == 3) {
				img3.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化列表数据
	 */
	public void initData() {

		// 代理记账
		ServiceClassModel accountClass = new ServiceClassModel();
		// Order in mData is index 0 with id 2, index 1 with id 1 and index 2 with id 3; the click
		// handlers rely on these positions.
		accountClass.setId(2);
		accountClass.setName("代理记账");
		// ServicePriceActivity shows this string as the reference price range.
		accountClass.setPriceStr("300-800");
		mData.add(accountClass);

		// 注册公司
		ServiceClassModel registerClass = new ServiceClassModel();
		registerClass.setId(1);
		registerClass.setName("公司注册");
		registerClass.setPriceStr("500-800");
		mData.add(registerClass);

		// 社保开户
		ServiceClassModel openClass = new ServiceClassModel();
		openClass.setId(3);
		openClass.setName("社保开户");
		openClass.setPriceStr("400-800");
		mData.add(openClass);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.rl_accoutant_layout: {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			// Reuses the launching intent as the result intent and adds the chosen model under
			// "key".
			Intent intent = getIntent();
			Bundle bundle = BundleUtils.getBundle();
			bundle.putSerializable("key", mData.get(0));
			intent.putExtras(bundle);
			// The caller identifies this choice by result code 11.
			setResult(11, intent);
			onkeyBackInterface();
			break;
		}
		case R.id.rl_register_layout: {
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.GONE);
			Intent intent = getIntent();
			Bundle bundle = BundleUtils.getBundle();
			bundle.putSerializable("key", mData.get(1));
			intent.putExtras(bundle);
			setResult(11, intent);
			onkeyBackInterface();
			break;
		}
		case R.id.rl_open_layout: {
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.VISIBLE);
			Intent intent = getIntent();
			Bundle bundle = BundleUtils.getBundle();
			bundle.putSerializable("key", mData.get(2));
			intent.putExtras(bundle);
			setResult(11, intent);
			onkeyBackInterface();
			break;
		}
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
