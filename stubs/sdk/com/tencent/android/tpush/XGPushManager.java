package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for XG push: it logs the account the app registers, reports success, and sends no
 * messages.
 */
public class XGPushManager {
	public static void registerPush(Context context, String account) {
		registerPush(context, account, null);
	}

	/**
	 * Succeeds at once, without XG's round trip to its servers.
	 */
	public static void registerPush(Context context, String pushAccount, XGIOperateCallback callback) {
		Log.i("XGPush", "register " + pushAccount);
		if (callback != null) {
			callback.onSuccess(pushAccount, 0);
		}
	}

	public static void unregisterPush(Context context) {
	}

	public static void onActivityStarted(Activity activity) {
	}

	public static void onActivityStoped(Activity activity) {
	}
}
