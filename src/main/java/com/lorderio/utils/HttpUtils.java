package com.lorderio.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的 HTTP 请求
 */
public class HttpUtils {

	private static final int TIMEOUT = 15000;

	/**
	 * GET 请求，params 拼在 url 后面；返回响应体，失败时返回 null
	 */
	public static String doGet(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder(url);
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					sb.append(sb.indexOf("?") < 0 ? '?' : '&');
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.e("HttpUtils", "GET " + url + " -> " + code);
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				return StreamTools.readInputStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Logger.e("HttpUtils", "GET " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
