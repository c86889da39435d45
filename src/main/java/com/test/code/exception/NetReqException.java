package com.test.code.exception;

/**
 * 无返回错误信息
 * 
 * 
 */
public class NetReqException extends Exception {

	/**
	 * Thrown for other non-200 statuses; the message is the code as text, e.g. "404".
	 */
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
