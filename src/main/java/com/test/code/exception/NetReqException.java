package com.test.code.exception;

/**
 * 无返回错误信息
 * 
 * Thrown for a status other than 200 and other than a 500 with a body; the message is the code
 * as text, e.g. "404".
 */
public class NetReqException extends Exception {

	public NetReqException() {
	}

	/**
	 * @param detailMessage
	 * @param throwable
	 */
	public NetReqException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * @param detailMessage
	 */
	public NetReqException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @param throwable
	 */
	public NetReqException(Throwable throwable) {
		super(throwable);
	}

}
