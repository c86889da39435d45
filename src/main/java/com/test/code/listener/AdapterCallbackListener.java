/*
 * Callback pair reporting clicks on two different views, each with a position.
 */
package com.test.code.listener;

import android.view.View;

// 适配器回调
public interface AdapterCallbackListener {

	// 适配器回调
	void clickView1(View v, int position);

	void clickView2(View v, int position);
}
