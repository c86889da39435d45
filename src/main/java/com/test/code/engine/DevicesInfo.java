/*
 * Supplies the app version and app_type=1 as request parameters, and caches them in static fields
 * after the first build. getDevicesParameter returns only a query suffix for the caller to append.
 * postDevicesParameter returns the same shared list on every call.
 */
package com.test.code.engine;

import com.prilator.g.client.LordeRioApplication;
import com.lorderio.utils.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设备信息
 * 
 */
public class DevicesInfo {
	private static String stringPara;
	// 并不需要每次都进行解析
	private static List<NameValuePair> parameters;

	/**
	 * 请求参数 相同,不需要每次都取值
	 * 
	 * @param url
	 * @return
	 */
	public static String getDevicesParameter(String url) {
		if (url == null) {
			return "";
		}
		if (stringPara == null) {
			LordeRioApplication mainApplication = LordeRioApplication
					.getInstance();
			stringPara = "versions=" + CommUtil.getVersion(mainApplication)
					+ "&app_type=1";
		}
		if (url.contains("?")) {
			url = "&" + stringPara;
		} else {
			url = "?" + stringPara;
		}
		return url;
	}

	/**
	 * 请求参数 相同,不需要每次都取值
	 * 
	 * @return
	 */
	public static List<NameValuePair> postDevicesParameter() {
		if (parameters == null) {
			parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("versions", CommUtil
					.getVersion(LordeRioApplication.getInstance())));
			parameters.add(new BasicNameValuePair("app_type", "1"));
		}
		return parameters;
	}
}
