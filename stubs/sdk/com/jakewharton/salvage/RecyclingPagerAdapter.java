package com.jakewharton.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * Small working replacement for Jake Wharton's RecyclingPagerAdapter: pages that leave the pager
 * are kept and handed back to getView as its convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	/**
	 * One scrap pile for every page, while Jake Wharton's adapter keeps one per view type.
	 */
	private final ArrayDeque<View> scrap = new ArrayDeque<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position, scrap.poll(), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrap.push(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
