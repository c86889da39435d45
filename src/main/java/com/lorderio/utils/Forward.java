package com.lorderio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.prilator.g.client.R;

/**
 * 页面跳转与系统调用
 */
public class Forward {

	public static void forward(Activity activity, Class<?> clazz) {
		forward(activity, null, clazz);
	}

	/**
	 * @param bundle 可为 null
	 */
	public static void forward(Activity activity, Bundle bundle, Class<?> clazz) {
		Intent intent = new Intent(activity, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void forwardAndFinished(Activity activity, Class<?> clazz) {
		forward(activity, clazz);
		activity.finish();
	}

	public static void forwardForSesult(Activity activity, Class<?> clazz, int requestCode) {
		forwardForSesult(activity, null, clazz, requestCode);
	}

	public static void forwardForSesult(Activity activity, Bundle bundle, Class<?> clazz, int requestCode) {
		Intent intent = new Intent(activity, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/** 拨打电话 */
	public static void callPhone(Context context, String phone) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 写邮件 */
	public static void callEmail(Context context, String email, String subject) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		start(context, intent);
	}

	/** 用浏览器打开 */
	public static void callWebView(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
