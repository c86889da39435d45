package com.lorderio.utils;

import android.content.Context;

/**
 * 通用工具
 */
public class CommUtil {

	public static boolean checkNetwork(Context context) {
		return NetUtils.checkNetwork(context);
	}

	/**
	 * @return 清单中的版本名，读取失败时为 ""
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
