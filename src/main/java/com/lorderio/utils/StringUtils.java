package com.lorderio.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	public static String strReverse(String str) {
		return new StringBuilder(str).reverse().toString();
	}
}
