package com.lorderio.utils;

import android.os.Bundle;

/**
 * 页面参数
 */
public class BundleUtils {

	/**
	 * @return 每次一个新的 Bundle
	 */
	public static Bundle getBundle() {
		return new Bundle();
	}
}
