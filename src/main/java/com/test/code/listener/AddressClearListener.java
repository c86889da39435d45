/*
 * Single click callback carrying the clicked view and an int position.
 */
package com.test.code.listener;

import android.view.View;

public interface AddressClearListener {

	void onclick(View v, int position);
}
