package com.lorderio.view;

import android.content.Context;

/**
 * 加载中对话框，与 CustomProgressDialog 共用一个对话框
 */
public class CommDialogFactory {

	public static void showLoadingDialog(Context context, String msg) {
		try {
			CustomProgressDialog.createLoadingDialog(context, msg).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissLoadingDialog() {
		CustomProgressDialog.dismiss();
	}
}
