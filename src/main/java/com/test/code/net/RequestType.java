/*
 * Wraps BaseRequestClient's GET and POST helpers so that callers get a ResponsWarpper instead of
 * an Exception. Success returns the body with CODE_OK; any failure returns the status and message
 * built by onError.
 */
package com.test.code.net;

import com.lorderio.view.ProgressUpdate;
import com.test.code.constans.ConstantValue;
import com.test.code.exception.FailReqException;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 把 BaseRequestClient 的结果和异常换成 ResponsWarpper
 */
public class RequestType {
	/** 网络或其他异常 */
	public static final int CODE_ERROR = 202;

	public static ResponsWarpper sendGetRequest(String url, String headerValue, ProgressUpdate progress, int timeOut) {
		try {
			return new ResponsWarpper(BussinessNetEngine.CODE_OK,
					BaseRequestClient.GETHttpRequest(url, headerValue, progress, timeOut));
		} catch (Exception e) {
			return onError(e);
		}
	}

	public static ResponsWarpper sendPostRequest(String url, String headerValue, List<NameValuePair> parameters,
			ProgressUpdate progress, int timeOut) {
		try {
			return new ResponsWarpper(BussinessNetEngine.CODE_OK,
					BaseRequestClient.POSTHttpRequest(url, headerValue, parameters, progress, timeOut));
		} catch (Exception e) {
			return onError(e);
		}
	}

	/**
	 * FailReqException gives CODE_FAIL with its message. Any other exception gives CODE_ERROR,
	 * using ConstantValue.IO_EXCEPTION when the message is null.
	 */
	private static ResponsWarpper onError(Exception e) {
		if (e instanceof FailReqException) {
			return new ResponsWarpper(BussinessNetEngine.CODE_FAIL, e.getMessage());
		}
		return new ResponsWarpper(CODE_ERROR, e.getMessage() != null ? e.getMessage() : ConstantValue.IO_EXCEPTION);
	}
}
