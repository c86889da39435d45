/*
 * Vertical layout with a thin horizontal ProgressBar above a BaseWebview. The web view's
 * WebChromeClient drives the bar, and getYhouseWebView exposes the web view so callers can load
 * pages.
 */
package com.lorderio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的网页
 */
public class WebViewWithProgress extends LinearLayout {
	private BaseWebview mWebView;

	public WebViewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar height is 3 dp converted to pixels; for example, density 2.0 gives 6 px.
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
		mWebView = new BaseWebview(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// The bar hides at 100 and shows again below it, so a new page load brings it
				// back.
				bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
	}

	public BaseWebview getYhouseWebView() {
		return mWebView;
	}
}
