/*
 * Builds request URLs by joining NetConfig.IP, the endpoint path and a query string of fixed and
 * per-device parameters. getParams clears one shared buffer and fills it, leaving access_token and
 * sign empty. setToken then fills in the token, and getSignature fills in the signature that
 * setSign computes. Every parameter value comes from the LordeRioApplication singleton at call
 * time.
 */
package com.lorderio.utils;

import android.content.Context;

import com.prilator.g.client.LordeRioApplication;

/**
 * 获取链接
 * 
 * 
 */
public class UrlUtils {

	private static UrlUtils instance;
	private static Context con;
	private static StringBuffer params = null;

	/**
	 * 单例
	 * 
	 * @param context
	 * @return
	 */
	public static UrlUtils getInstance(Context context) {
		if (instance == null) {
			instance = new UrlUtils();
			// The context is stored only on the first call; later calls keep it.
			con = context;

		}
		return instance;
	}

	/**
	 * 所请求接口路径
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrl(String url) {
		return new StringBuilder(String.valueOf(NetConfig.IP)).append(url).append("?").append(getParams()).toString();

	}

	/**
	 * string缓冲
	 * 
	 * @return
	 */
	public static StringBuffer getStringBuffer() {
		if(params==null){
			params = new StringBuffer();
		}
		return params;

	}

	/**
	 * 生成签名及token
	 * 
	 * @return
	 */
	private static String getParams() {
		if (getStringBuffer().length() > 0) {
			getStringBuffer().delete(0, getStringBuffer().length());
		}
		// These appends must keep access_token= and sign= each followed by another parameter,
		// because setToken and getSignature cut the value at the next '&'.
		getStringBuffer().append("f=json");
		getStringBuffer().append("&lang=zh-cn");
		getStringBuffer().append("&validator=1");
		getStringBuffer().append("&app_platfotm=1");
		getStringBuffer().append("&access_token=");
		getStringBuffer().append("&sign=");
		getStringBuffer().append("&app_uid=" + LordeRioApplication.getInstance().getLoginUserId());
		getStringBuffer().append("&device_uuid=" + LordeRioApplication.getInstance().getSystemBean().getDeviceId());
		getStringBuffer().append("&device_version=" + LordeRioApplication.getInstance().getVersion());
		getStringBuffer().append("&device_width=" + LordeRioApplication.getInstance().getSystemBean().getWidth());
		getStringBuffer().append("&device_height=" + LordeRioApplication.getInstance().getSystemBean().getHeight());
		return setToken(getStringBuffer().toString());

	}

	/**
	 * 设置token
	 * 
	 * @param url
	 * @return
	 */
	public static String setToken(String url) {
		String s;
		// Example: for "…&access_token=&sign=…", subUrlChild is "access_token=", the same length
		// as keyPart, so the token is inserted after the equals sign. A null token gives an empty
		// value.
		if (url.contains("access_token")) {
			int startIndex = url.indexOf("access_token=");
			String subUrl = url.substring(startIndex);
			String subUrlChild = subUrl.substring(0, subUrl.indexOf("&"));
			int equalsIndex = subUrl.indexOf("=");
			String keyPart = subUrl.substring(0, equalsIndex + 1);
			if (subUrlChild.length() == keyPart.length()) {
				s = url.replace("access_token=", "access_token=" + (LordeRioApplication.getInstance().getSystemBean().getToken() != null ? LordeRioApplication.getInstance().getSystemBean().getToken() : ""));
			} else {
				// Replaces every occurrence in url of the existing value, not only the one after
				// access_token=.
				s = url.replace(subUrlChild.substring(equalsIndex + 1), LordeRioApplication.getInstance().getSystemBean().getToken() != null ? LordeRioApplication.getInstance().getSystemBean().getToken() : "");
			}

		} else {
			s = url + "&access_token=" + (LordeRioApplication.getInstance().getSystemBean().getToken() != null ? LordeRioApplication.getInstance().getSystemBean().getToken() : "");
		}
		return getSignature(s);

	}

	/**
	 * 生成签名
	 * 
	 * @param url
	 * @return
	 */
	public static String getSignature(String url) {
		String s;
		// The same logic as setToken: the empty placeholder from getParams becomes "sign="
		// followed by the setSign result.
		if (url.contains("sign")) {
			int startIndex = url.indexOf("sign=");
			String subUrl = url.substring(startIndex);
			String subUrlChild = subUrl.substring(0, subUrl.indexOf("&"));
			int equalsIndex = subUrl.indexOf("=");
			String keyPart = subUrl.substring(0, equalsIndex + 1);
			if (subUrlChild.length() == keyPart.length()) {
				s = url.replace("sign=", "sign=" + setSign());
			} else {
				s = url.replace(subUrlChild.substring(equalsIndex + 1), setSign());
			}

		} else {
			s = url + "&sign=" + setSign();
		}
		return s;

	}

	/**
	 * 进行签名
	 * 
	 * @return
	 */
	public static String setSign() {
		// Hashes the reversed token, then the device id, then the reversed timestamp; a null token
		// gives an empty signature.
		return LordeRioApplication.getInstance().getSystemBean().getToken() != null ? MD5.toMD5(StringUtils.strReverse(LordeRioApplication
				.getInstance().getSystemBean().getToken())
				+ LordeRioApplication.getInstance().getSystemBean().getDeviceId() + getReverseTimestamp()) : "";

	}

	/**
	 * 返回反转时间戳
	 * 
	 * @return
	 */
	public static String getReverseTimestamp() {
		// Keeps the first 10 digits of the millisecond time and reverses them; e.g.
		// "1234567890123" becomes "1234567890", then "0987654321".
		return StringUtils.strReverse((System.currentTimeMillis() + "").substring(0, 10));

	}

}
