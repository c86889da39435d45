/*
 * Shows a detail screen whose title is set to a fixed text. Its back button finishes the screen
 * and its coupon button opens CouponListActivity; both clicks reach onClick after BaseActivity's
 * own handling.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorderio.utils.Forward;
import com.test.code.base.BaseActivity;

public class JPushDetailActivity extends BaseActivity {
	private TextView mTitleView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_jpush_detail_layout);
		initView();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText("极光推送详情界面");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			// Back goes through onkeyBackInterface, so the base class's back handling runs before
			// finish.
			onkeyBackInterface();
			break;
		case R.id.ll_coupon_layout:
			Forward.forward(JPushDetailActivity.this, CouponListActivity.class);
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
