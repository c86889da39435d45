package com.lorderio.utils;

/**
 * 应用常量
 */
public class Constants {
	/** 广告轮播间隔 */
	public static final int ads_delay_time = com.test.code.constans.Constants.ads_delay_time;
	/** 闪屏停留时间 */
	public static final int delay = 2000;
	/** token 过期 */
	public static final int app_msg_status_100008 = 100008;
	/** 服务端成功状态 */
	public static final int success_status = 200;
	/** 待重发请求的类型 */
	public static final int http_request_type_doGet = 1;
	public static final int http_request_type_doPost = 2;
	public static final int code_error = 3;
	/** oauth2 客户端参数 */
	public static final String client_id = "android_client";
	public static final String client_secret = "android_secret";
	public static final String grant_type = "authorization_code";
	public static final String redirect_uri = "app://oauth2";
	/** 检查更新日期的保存键 */
	public static final String UpdateVersionDate = "UpdateVersionDate";
	/** 最近一次定位的地址 */
	public static String Location_Address;
}
