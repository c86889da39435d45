/*
 * Web page screen that takes its title and URL from the starting intent's extras and loads the URL
 * into the WebViewWithProgress's inner web view. The back row closes it.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorderio.view.WebViewWithProgress;
import com.test.code.base.BaseActivity;

/**
 * 帮助页：标题与网址来自 title、url 参数
 */
public class AccountantHelp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_web_layout);
		Bundle b = getIntent().getExtras();
		((TextView) findView(R.id.txt_view)).setText(b.getString("title"));
		((WebViewWithProgress) findView(R.id.webview)).getYhouseWebView().loadUrl(b.getString("url"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.ll_back_layout) {
			onkeyBackInterface();
		}
	}
}
