/*
 * Subclass of AutoScrollViewPager that passes both standard view constructors to the superclass
 * and adds no behaviour of its own.
 */
package com.lorderio.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

public class CustomeAutoScrollAutoScrollViewPager extends AutoScrollViewPager {

	private float y1 = 0.0F;
	private float y2 = 0.0F;

	public CustomeAutoScrollAutoScrollViewPager(Context context) {

		super(context);
	}

	public CustomeAutoScrollAutoScrollViewPager(Context context, AttributeSet attributeSet) {

		super(context, attributeSet);
	}
}
