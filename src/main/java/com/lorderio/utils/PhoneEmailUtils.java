package com.lorderio.utils;

/**
 * 手机号校验
 */
public class PhoneEmailUtils {

	/**
	 * 是否为大陆手机号：以 1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1\\d{10}");
	}
}
