/*
 * Click callback passing the clicked view together with a time string.
 */
package com.test.code.listener;

import android.view.View;

public interface TimeCallBackListener {

	void onclick(View v, String time);
}
