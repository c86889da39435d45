/*
 * Shows an advert page in a web view. onCreate reads an AdsModel serialized under the "key" extra
 * before calling initView, because initView needs it for the title and the URL. The web view's
 * settings are set before the URL is loaded, so the first load already uses them. A ResContent
 * response shows its message; a successful one also closes the screen.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.lorderio.bean.AdsModel;
import com.lorderio.bean.ResContent;
import com.lorderio.view.BaseWebview;
import com.lorderio.view.WebViewWithProgress;
import com.test.code.base.BaseActivity;

/*
 * 广告页
 */
public class AdsWebActivity extends BaseActivity{

	private AdsModel mAdsModel;
	private WebViewWithProgress mYhouseWebViewWithProgress;
	private BaseWebview mWebView;
	private TextView mTitleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_web_layout);
		// getExtras() must be non-null and hold "key", or the later reads of mAdsModel fail.
		mAdsModel = (AdsModel) getIntent().getExtras().getSerializable("key");
		initView();
	}

	@Override
	public void initView() {
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(mAdsModel.getTitle());
		
		mYhouseWebViewWithProgress = (WebViewWithProgress) findViewById(R.id.webview);
		mWebView = mYhouseWebViewWithProgress.getYhouseWebView();
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);//启用js
		ws.setAllowFileAccess(true);//允许访问文件
		// Wide viewport together with overview mode makes the page zoom out to fit the screen
		// width.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		mWebView.loadUrl(mAdsModel.getUrl());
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
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if(obj instanceof ResContent){
			ResContent rc=(ResContent)obj;
			showToast(rc.getMessage());
			onkeyBackInterface();
		}
	}
	
	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		if(obj instanceof ResContent){
			ResContent rc=(ResContent)obj;
			showToast(rc.getMessage());
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		// The view references are dropped so the screen holds none after clear.
		mYhouseWebViewWithProgress = null;
		mWebView = null;
		mTitleView = null;
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}
	
}
