package com.test.code.exception;

/**
 * 请求错误但有异常信息返回
 * 
 * Thrown on status 500 with a body; the message holds that body.
 */
public class FailReqException extends Exception {

	public FailReqException() {
	}

	/**
	 * @param detailMessage
	 * @param throwable
	 */
	public FailReqException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * @param detailMessage
	 */
	public FailReqException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @param throwable
	 */
	public FailReqException(Throwable throwable) {
		super(throwable);
	}

}
