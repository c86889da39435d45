package com.lorderio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public class DateUtils {
	public static final String DATE_FORMAT_DAY = "yyyy-MM-dd";
	public static final String DATE_FORMAT_TIME = "yyyy-MM-dd HH:mm";

	/**
	 * @return 今天按 format 的文字
	 */
	public static String getDateByFormat(String format) {
		return getDate2String(System.currentTimeMillis(), format);
	}

	/**
	 * @param time 毫秒
	 */
	public static String getDate2String(long time, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
	}

	/**
	 * @return 毫秒数，用作文件名前缀
	 */
	public static long getLongDate(Date date) {
		return date.getTime();
	}

	/**
	 * 把毫秒数或 "yyyy-MM-dd HH:mm:ss" 形式的时间按 format 重写，读不懂时原样返回
	 */
	public static String getFormat(String time, String format) {
		try {
			return getDate2String(Long.parseLong(time), format);
		} catch (NumberFormatException e) {
			try {
				return new SimpleDateFormat(format, Locale.CHINA).format(
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
			} catch (Exception pe) {
				return time;
			}
		}
	}
}
