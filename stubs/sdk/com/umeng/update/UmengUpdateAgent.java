package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update check: every check answers "no update" (status 1) to the listener.
 */
public class UmengUpdateAgent {
	public static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(NO_UPDATE, null);
		}
	}

	/**
	 * Shows nothing here, while Umeng's agent shows its update dialog.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
