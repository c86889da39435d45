/*
 * Left menu built from two stacked children: mAbove holds the activity's former content, and the
 * menu view sits behind it. Call setBehindOffsetRes, attachToActivity and setMenu before toggle,
 * because toggle needs the menu view and the offset to size the menu.
 */
package com.test.code.widget.slidingmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左侧滑出菜单：把页面内容放在上层，菜单放在下层，toggle 打开菜单并把上层右移
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	private final FrameLayout mAbove;
	private View mMenu;
	private int mBehindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		mAbove = new FrameLayout(activity);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 只有左侧菜单 */
	public void setMode(int mode) {
	}

	/** 只能通过 toggle 打开 */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	/** 菜单打开时上层露出的宽度 */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** 把页面内容移到上层，菜单替代它放进页面 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Always takes index 0, since each removal shifts the remaining children down.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeView(child);
			mAbove.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		mMenu.setVisibility(View.GONE);
		// Index 0 puts the menu under mAbove, so it is only seen once mAbove moves.
		addView(mMenu, 0);
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		boolean show = !isMenuShowing();
		// For example, width 1080 and offset 200 give an 880 px menu and content shifted 880 px
		// right, leaving 200 px showing. max keeps the width at 0 when the offset is larger than
		// the width.
		int width = Math.max(0, getWidth() - mBehindOffset);
		mMenu.getLayoutParams().width = width;
		mMenu.setVisibility(show ? View.VISIBLE : View.GONE);
		mAbove.setTranslationX(show ? width : 0);
		requestLayout();
	}
}
