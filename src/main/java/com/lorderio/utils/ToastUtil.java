/*
 * Shows short messages through one shared instance, keeping the last Toast so that cancel can
 * close it. Exceptions from creating or showing a toast are printed and not thrown.
 */
package com.lorderio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * Toast 吐司 工具包
 * 
 */
public class ToastUtil {

	private static ToastUtil instance;
	private Toast toast;

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static ToastUtil getInstance() {
		if (null == instance) {
			instance = new ToastUtil();
		}
		return instance;
	}

	/**
	 * 消息弹出框
	 * 
	 * @param context
	 * @param msg
	 * @param duration
	 */
	public void show(Context context, String msg, int duration) {
		try {
			toast = Toast.makeText(context, msg, duration);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 关闭消息弹出框
	 */
	public void cancel() {
		try {
			// If show has never run, toast is null, and the exception is swallowed, so the call
			// does nothing.
			toast.cancel();
		} catch (Exception e) {

		}
	}

}
