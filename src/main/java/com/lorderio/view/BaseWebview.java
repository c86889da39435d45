package com.lorderio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内打开链接的 WebView
 */
public class BaseWebview extends WebView {

	public BaseWebview(Context context) {
		this(context, null);
	}

	public BaseWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient());
	}
}
