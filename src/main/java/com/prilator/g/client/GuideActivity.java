/*
 * First-run pager over three inflated layouts. A scroll-state listener detects a drag that starts
 * and ends on the last page, then leaves for MainHostActivity through Forward.forwardAndFinished.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorderio.utils.Forward;
import com.test.code.base.BaseActivity;

/**
 * 首次打开的引导页，滑过最后一页进入首页
 */
public class GuideActivity extends BaseActivity {
	private static final int[] PAGES = { R.layout.what_new_one, R.layout.what_new_two, R.layout.what_new_three };
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_guide_layout);
		initView();
	}

	@Override
	public void initView() {
		mViewPager = (ViewPager) findView(R.id.viewpager);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated without attaching and then added by hand; destroyItem removes the same
				// view.
				View view = LayoutInflater.from(GuideActivity.this).inflate(PAGES[position], container, false);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// Holds the page index when the current drag began; it is -1 until the first drag.
			private int mDragFrom = -1;

			@Override
			public void onPageScrollStateChanged(int state) {
				// With three pages the last index is 2. A drag from page 1 to page 2 records 1 and
				// does nothing, while a later drag on page 2 that settles on 2 opens the home
				// screen.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mDragFrom = mViewPager.getCurrentItem();
				} else if (state == ViewPager.SCROLL_STATE_IDLE && mDragFrom == PAGES.length - 1
						&& mViewPager.getCurrentItem() == PAGES.length - 1) {
					// 在最后一页继续滑动
					Forward.forwardAndFinished(GuideActivity.this, MainHostActivity.class);
				}
			}
		});
	}
}
