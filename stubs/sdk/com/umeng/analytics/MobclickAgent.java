package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics: the app's page and process events are accepted and not sent.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
