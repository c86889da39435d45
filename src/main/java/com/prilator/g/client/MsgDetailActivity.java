/*
 * Shows one message passed as JSON under "key": the formatted time, then either a web page or a
 * text block depending on the data type. An absent or empty "key" closes the screen straight away.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorderio.bean.MsgModel;
import com.lorderio.utils.DateUtils;
import com.test.code.base.BaseActivity;

public class MsgDetailActivity extends BaseActivity{


	private TextView mTitleView,mDateView,mContentView;
	private WebView mWebView;
	private Bundle extras = null;
	private MsgModel mMsgModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_item_msg_detail_layout);

		initView();


	}
	@Override
	public void initView() {
		super.initView();

		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.msg_detail);

		extras = getIntent().getExtras();

		String msgStr = extras.getString("key", "");
		if(!msgStr.equals("")){
			mMsgModel = JSON.parseObject(msgStr, MsgModel.class);
		}

		if(mMsgModel ==null){
			onkeyBackInterface();
			// Returning here keeps the rest of setup from reading the null model.
			return;
		}

		mDateView = (TextView) findView(R.id.txt_date_view);
		// The message time is formatted with DateUtils.DATE_FORMAT_TIME.
		mDateView.setText(DateUtils.getDate2String(mMsgModel.getTime(), DateUtils.DATE_FORMAT_TIME));

		// type 1 shows a web page, type 2 plain text
		if(mMsgModel.getDataType()==1){

			mWebView = (WebView) findView(R.id.webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl(mMsgModel.getUrl());

			// Every link is loaded in this same WebView. Returning true tells the WebView the
			// navigation was handled here.
			mWebView.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;

				}	

			});


		}else if(mMsgModel.getDataType()==2){

			// For text messages, the web view is hidden and the text layout shown. For any type
			// other than 1 or 2, neither branch runs and the layout keeps its defaults.
			findView(R.id.webview).setVisibility(View.GONE);
			findView(R.id.ll_text_layout).setVisibility(View.VISIBLE);
			mContentView = (TextView) findView(R.id.txt_content_view);
			mContentView.setText(mMsgModel.getContent());
		}

	}
	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();

			break;

		default:
			break;
		}
	}


	@Override
	public void clear() {
		super.clear();
		mTitleView = null;
		mDateView = null;
		mContentView = null;
		mWebView = null;
		extras = null;
		mMsgModel = null;

	}

}
