package com.test.code.exception;

/**
 * url参数异常
 * 
 * Checked exception for URL parameter errors; carries a message, a cause, or both.
 */
public class URIException extends Exception {

	public URIException() {
	}

	/**
	 * @param detailMessage
	 * @param throwable
	 */
	public URIException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * @param detailMessage
	 */
	public URIException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @param throwable
	 */
	public URIException(Throwable throwable) {
		super(throwable);
	}

}
