/*
 * Bottom-anchored popup for choosing a sex, built like the photo picker: two option buttons
 * forward clicks to the caller's listener, and cancel dismisses. It fills the screen width, wraps
 * its height, is focusable and has a transparent background. A touch released above the top of
 * pop_layout, in menuView coordinates, also dismisses it.
 */
package com.lorderio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.prilator.g.client.R;

/**
 * 获取性别
 * 
 * 
 */
public class SelectSexPopupWindow extends PopupWindow {
	private Button btnmale, btnfemale, btncancel;
	private View menuView;

	public SelectSexPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.dialog_sex_layout, null);
		// Both buttons share one listener, so the caller tells them apart by view id (sex_man,
		// sex_girl).
		btnmale = (Button) menuView.findViewById(R.id.sex_man);
		btnfemale = (Button) menuView.findViewById(R.id.sex_girl);
		btncancel = (Button) menuView.findViewById(R.id.sex_cancel);

		// Cancel is handled locally, so the caller's listener sees only the two option buttons.
		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnmale.setOnClickListener(itemsOnClick);
		btnfemale.setOnClickListener(itemsOnClick);
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.anim_menu_bottombar);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// 点击弹出框以外的区域时关闭
		menuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				// Read on each event, so the threshold follows the current layout; a release at
				// y=80 with pop_layout at top 250 dismisses.
				int height = menuView.findViewById(R.id.pop_layout).getTop();				
				int y = (int) event.getY();				
				if (event.getAction() == MotionEvent.ACTION_UP) {					
					if (y < height) {						
						dismiss();
					}
				}
				// Consuming ACTION_DOWN is what lets the later ACTION_UP reach this listener.
				return true;
			}
		});

	}

}
