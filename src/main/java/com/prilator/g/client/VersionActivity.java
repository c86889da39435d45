/*
 * Shows the about-version screen, writing the application's version into both the header and the
 * footer. The back control closes the activity, and clear() drops the view references.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.test.code.base.BaseActivity;

public class VersionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_app_version_layout);
		initView();
	}
	private TextView mTitleView;
	private TextView mAppNameview;
	private TextView mAppVersionCode;
	private TextView mBottomView;
	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView)findView(R.id.txt_view);
		mTitleView.setText(R.string.about_version);
		//应用名
		mAppNameview = (TextView)findView(R.id.app_name);
		//应用版本号
		mAppVersionCode = (TextView)findView(R.id.app_version_code);
		// The header shows "v" followed by the version and the footer below shows "version "
		// followed by it, so version 1.2 appears as "v1.2" and "version 1.2".
		mAppVersionCode.setText("v"+LordeRioApplication.getInstance().getVersion());
		
		mBottomView = (TextView)findView(R.id.txt_bottom_view);
		mBottomView.setText("version "+LordeRioApplication.getInstance().getVersion());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		}
	}
	@Override
	public void clear() {
		super.clear();
		mTitleView = null;
		mAppNameview = null;
		mAppVersionCode = null;
	}
	
	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}
}
