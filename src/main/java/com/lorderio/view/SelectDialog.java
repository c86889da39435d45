/*
 * Shows the cancel-order layout as a dialog in the given theme. The content is set in onCreate,
 * which Dialog runs on the first show(), so its buttons exist only after that.
 */
package com.lorderio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.prilator.g.client.R;

/**
 * 确认对话框（如取消订单）：布局中有确认 btn_confirm 和取消 btn_cancel 两个按钮，
 * 调用方在 show() 之后通过 findViewById 给它们设置点击事件
 */
public class SelectDialog extends Dialog {

	public SelectDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cancel_order_layout);
	}
}
