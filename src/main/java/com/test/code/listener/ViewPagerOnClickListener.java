/*
 * Click callback for a pager page, given its view and position.
 */
package com.test.code.listener;

import android.view.View;

/**
 * 广告里面的viewPager点击事件
 * 
 */
public interface ViewPagerOnClickListener {

	void onViewPagerClickListener(View view, int position);
}
