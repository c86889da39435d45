/*
 * Bottom-anchored popup offering two photo sources and a cancel button. The caller's listener
 * receives clicks on the btnpicselect and btncamera views and tells them apart by view id; cancel,
 * and any touch released above pop_layout, dismisses the popup. The window fills the screen width,
 * wraps its height and is focusable, so it takes key events.
 */
package com.lorderio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilator.g.client.R;

public class SelectPicPopupWindow extends PopupWindow {
	private TextView btnpicstore, btncamera, btncancel;
	private View menuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.selectcamera, null);
		btnpicstore = (TextView) menuView.findViewById(R.id.btnpicselect);
		btncamera = (TextView) menuView.findViewById(R.id.btncamera);
		btncancel = (TextView) menuView.findViewById(R.id.btncancel);

		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnpicstore.setOnClickListener(itemsOnClick);
		btncamera.setOnClickListener(itemsOnClick);
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.anim_menu_bottombar);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// 点击弹出框以外的区域时关闭
		menuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				// getTop is relative to menuView, the same space as event.getY(); if pop_layout
				// starts at 300 px, a release at y=120 dismisses and one at y=450 does not.
				int height = menuView.findViewById(R.id.pop_layout).getTop();				
				int y = (int) event.getY();				
				if (event.getAction() == MotionEvent.ACTION_UP) {					
					if (y < height) {						
						dismiss();
					}
				}
				// Returning true claims the gesture from ACTION_DOWN onwards, so the matching
				// ACTION_UP is delivered here.
				return true;
			}
		});

	}

}
