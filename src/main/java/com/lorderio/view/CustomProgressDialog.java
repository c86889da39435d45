package com.lorderio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilator.g.client.R;

/**
 * 自定义弹出框
 * 
 * 
 */
public class CustomProgressDialog {

	/**
	 * One shared dialog. Each createLoadingDialog closes and replaces it, so dismiss() closes
	 * whichever is showing.
	 */
	static Dialog loadingDialog = null;

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// 首先得到整个View
		dismiss();
		loadingDialog = null;
		View view = LayoutInflater.from(context).inflate( R.layout.progress_dialog_layout, null);

		// 获取整个布局
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		// 页面中的ImageView
		ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
		// The img view's background must be an AnimationDrawable, or this cast throws.
		Drawable ob = spaceshipImage.getBackground();
		((AnimationDrawable) ob).start();

		// 提示内容
		if (msg != null && msg.trim().length() > 0) {
			// Reached only for a non-blank msg. Otherwise the layout's own text stays.
			TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
			tipTextView.setText(msg);
		}

		// 创建自定义样式Dialog
		loadingDialog = new Dialog( context, R.style.loading_dialog);
		// 可以用“返回键”取消
		loadingDialog.setCancelable(true);
		// 设置布局
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;

	}

	public static void dismiss() {
		try {
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 进度条加载
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showProgress(Context context, String msg) {

		try {
			// Builds and shows a dialog unless one is already showing.
			if (loadingDialog == null || !loadingDialog.isShowing()) {

				loadingDialog = CustomProgressDialog.createLoadingDialog( context, msg);
				loadingDialog.show();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
